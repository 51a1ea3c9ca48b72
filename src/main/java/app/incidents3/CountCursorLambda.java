/*
 * Shared stateless cursor callback that moves to the last row and returns the cursor's row count;
 * on an empty cursor moveToLast fails and the result is 0.
 */
package app.incidents3;

import android.database.Cursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CountCursorLambda extends Lambda<Integer> implements Function1<Cursor, Integer> {
    public static final CountCursorLambda instance = new CountCursorLambda();

    CountCursorLambda() {
        super(1);
    }

    @Override
    public final Integer invoke(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "$this$exec");
        cursor.moveToLast();
        return Integer.valueOf(cursor.getCount());
    }
}
