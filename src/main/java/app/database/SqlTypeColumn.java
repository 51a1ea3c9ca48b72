/*
 * Column type held as a name plus an optional modifier string; both fields are final, so
 * withModifier returns a new instance, and toSql joins name and modifier with a space.
 */
package app.database;

import kotlin.jvm.internal.Intrinsics;

class SqlTypeColumn implements SqlColumn {
    private final String name;
    private final String modifier;

    public SqlTypeColumn(String name, String modifier) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        this.modifier = modifier;
    }

    public String getName() {
        return this.name;
    }

    @Override // app.database.SqlColumn
    public String toSql() {
        return this.modifier == null ? getName() : getName() + " " + this.modifier;
    }

    @Override // app.database.SqlColumn
    public SqlColumn withModifier(ColumnModifier m) {
        Intrinsics.checkParameterIsNotNull(m, "m");
        // Modifiers build up in call order, e.g. PRIMARY KEY then AUTOINCREMENT gives the modifier
        // "PRIMARY KEY AUTOINCREMENT".
        return new SqlTypeColumn(getName(), this.modifier == null ? m.getText() : this.modifier + " " + m.getText());
    }
}
