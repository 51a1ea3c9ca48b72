/*
 * Column modifier that stores a fixed SQL keyword text, which getText returns verbatim for
 * SqlTypeColumn to append.
 */
package app.database;

import kotlin.jvm.internal.Intrinsics;

class TextColumnModifier implements ColumnModifier {
    private final String text;

    public TextColumnModifier(String modifier) {
        Intrinsics.checkParameterIsNotNull(modifier, "modifier");
        this.text = modifier;
    }

    @Override // app.database.ColumnModifier
    public String getText() {
        return this.text;
    }
}
