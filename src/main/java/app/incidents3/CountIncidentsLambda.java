/*
 * Database callback for DatabaseHelper.withDatabase that builds a count query on the incidents
 * table with SqliteDatabaseKt.count and runs it with CountCursorLambda, returning the number of
 * rows in that query's cursor; countIncidents unboxes the result.
 */
package app.incidents3;

import android.database.sqlite.SQLiteDatabase;

import app.database.SqliteDatabaseKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CountIncidentsLambda extends Lambda<Integer> implements Function1<SQLiteDatabase, Integer> {
    public static final CountIncidentsLambda instance = new CountIncidentsLambda();

    CountIncidentsLambda() {
        super(1);
    }

    @Override
    public final Integer invoke(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "$this$use");
        // exec hands back what CountCursorLambda returns, which is always an Integer.
        return SqliteDatabaseKt.count(db, "incidents").exec(CountCursorLambda.instance);
    }
}
