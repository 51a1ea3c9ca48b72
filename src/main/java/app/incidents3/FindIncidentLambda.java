/*
 * Database callback that looks up incidents by text_id and passes the cursor to
 * FindIncidentCursorLambda, which stores the first match in the shared result reference. It keeps
 * the id, the result reference and the repository from findIncident, so the query runs inside
 * withDatabase's open-database scope.
 */
package app.incidents3;

import android.database.sqlite.SQLiteDatabase;

import app.database.SqliteDatabaseKt;

import com.mivalix.trafmon.england.model.webdata.Incident;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class FindIncidentLambda extends Lambda implements Function1 {
    final String textId;
    final Ref.ObjectRef<Incident> result;
    final IncidentRepository repository;

    FindIncidentLambda(String textId, Ref.ObjectRef<Incident> result, IncidentRepository repository) {
        super(1);
        this.textId = textId;
        this.result = result;
        this.repository = repository;
    }

    @Override
    public Object invoke(Object o) {
        findByTextId((SQLiteDatabase) o);
        return Unit.INSTANCE;
    }

    public final void findByTextId(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "$this$use");
        // The column list must cover every column readIncident reads by name; the {textId}
        // placeholder is bound by the pair named textId.
        SqliteDatabaseKt.query(db, "incidents", "_id", "text_id", "title", "category", "published", "description", "lat", "lng", "address", "data1").where("(text_id = {textId})", TuplesKt.to("textId", this.textId)).exec(new FindIncidentCursorLambda(this.result, this.repository));
    }
}
