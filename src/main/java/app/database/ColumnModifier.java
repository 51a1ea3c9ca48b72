package app.database;

/**
 * A column modifier such as PRIMARY KEY, given as its SQL text.
 */
public interface ColumnModifier {
    /**
     * Returns this modifier's SQL text, such as PRIMARY KEY.
     */
    String getText();
}
