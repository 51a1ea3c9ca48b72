/*
 * Builds shared SQL column types and modifiers once, in the static initializer, and exposes
 * INTEGER, TEXT, PRIMARY KEY and AUTOINCREMENT through getters. They combine through
 * SqlColumn.withModifier:
 * getIntegerType().withModifier(getPrimaryKey()).withModifier(getAutoIncrement()).toSql() yields
 * "INTEGER PRIMARY KEY AUTOINCREMENT".
 */
package app.database;

public final class ColumnTypes {
    private static final SqlColumn integerType;
    private static final SqlColumn textType;
    private static final ColumnModifier primaryKey;
    private static final ColumnModifier autoIncrement;

    static {
        // Each type is built with no modifier, so toSql on a getter's column gives only its type
        // name.
        new SqlTypeColumn("NULL", null);
        integerType = new SqlTypeColumn("INTEGER", null);
        new SqlTypeColumn("REAL", null);
        textType = new SqlTypeColumn("TEXT", null);
        new SqlTypeColumn("BLOB", null);
        primaryKey = new TextColumnModifier("PRIMARY KEY");
        new TextColumnModifier("NOT NULL");
        autoIncrement = new TextColumnModifier("AUTOINCREMENT");
        new TextColumnModifier("UNIQUE");
    }

    public static final ColumnModifier getAutoIncrement() {
        return autoIncrement;
    }

    public static final SqlColumn getIntegerType() {
        return integerType;
    }

    public static final ColumnModifier getPrimaryKey() {
        return primaryKey;
    }

    public static final SqlColumn getTextType() {
        return textType;
    }
}
