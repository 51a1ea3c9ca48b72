/*
 * Database callback that issues SqliteDatabaseKt.delete on the incidents table with no bound
 * arguments; IncidentRepository.deleteAll runs it through withDatabase.
 */
package app.incidents3;

import android.database.sqlite.SQLiteDatabase;

import app.database.SqliteDatabaseKt;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class DeleteAllLambda extends Lambda implements Function1 {
    public static final DeleteAllLambda instance = new DeleteAllLambda();

    DeleteAllLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Because of the raw Function1 signature, any argument other than an SQLiteDatabase fails
        // here with ClassCastException.
        deleteAll((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }

    public final void deleteAll(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "$this$use");
        SqliteDatabaseKt.delete(db, "incidents", "", new Pair[0]);
    }
}
