/*
 * Column definition that can take modifiers and render itself as SQL text.
 */
package app.database;

public interface SqlColumn {
    SqlColumn withModifier(ColumnModifier modifier);

    String toSql();
}
