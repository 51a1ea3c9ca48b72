/*
 * Stores, finds, lists, counts and deletes incidents in the incidents table. Each public method
 * gets the DatabaseHelper from IncidentDatabase.factory for its context and runs one callback
 * through withDatabase, which opens the database for its first user and closes it when the last
 * user releases it. Query callbacks hand their cursors to FindIncidentCursorLambda or
 * ReadAllCursorLambda, which call readIncident to turn the current row into an Incident. Results
 * leave the callbacks through a shared Ref.ObjectRef or list.
 */
package app.incidents3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.database.DatabaseHelper;
import app.database.SqliteDatabaseKt;
import app.incidents2.IncidentDatabase;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class IncidentRepository {
    private final Context context;

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public IncidentRepository(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    // Package-private, so the cursor lambdas in this package can read a row
    final Incident readIncident(Cursor cursor) {
        // Columns are looked up by name, so their order in the query does not matter; the cursor
        // must already sit on a row, which the callers' moveToNext checks ensure.
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        String textId = cursor.getString(cursor.getColumnIndex("text_id"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String category = cursor.getString(cursor.getColumnIndex("category"));
        String published = cursor.getString(cursor.getColumnIndex("published"));
        String description = cursor.getString(cursor.getColumnIndex("description"));
        String lat = cursor.getString(cursor.getColumnIndex("lat"));
        String lng = cursor.getString(cursor.getColumnIndex("lng"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        String data1 = cursor.getString(cursor.getColumnIndex("data1"));
        // A NULL in any string column makes these checks throw instead of building an Incident
        // with a null field.
        Intrinsics.checkNotNullExpressionValue(textId, "textId");
        Intrinsics.checkNotNullExpressionValue(title, "title");
        Intrinsics.checkNotNullExpressionValue(category, "category");
        Intrinsics.checkNotNullExpressionValue(published, "published");
        Intrinsics.checkNotNullExpressionValue(description, "description");
        Intrinsics.checkNotNullExpressionValue(lat, "lat");
        Intrinsics.checkNotNullExpressionValue(lng, "lng");
        Intrinsics.checkNotNullExpressionValue(address, "address");
        Intrinsics.checkNotNullExpressionValue(data1, "data1");
        return new Incident(id, textId, title, category, published, description, lat, lng, address, data1);
    }

    public final void saveIncident(Incident incident) {
        Intrinsics.checkNotNullParameter(incident, "incident");
        // The Long that InsertIncidentLambda returns is discarded.
        IncidentDatabase.factory.getInstance(this.context).withDatabase(new InsertIncidentLambda(incident));
    }

    public final void saveIncidents(ArrayList<Incident> incidents) {
        Intrinsics.checkNotNullParameter(incidents, "incidents");
        Iterator<Incident> it = incidents.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "incidents.iterator()");
        // Each incident goes through its own withDatabase call, so if one save throws, the loop
        // stops and the incidents saved before it remain.
        while (it.hasNext()) {
            Incident incident = it.next();
            Intrinsics.checkNotNullExpressionValue(incident, "incident");
            saveIncident(incident);
        }
    }

    public final void deleteAll() {
        IncidentDatabase.factory.getInstance(this.context).withDatabase(DeleteAllLambda.instance);
    }

    public final Incident findIncident(String textId) {
        Intrinsics.checkNotNullParameter(textId, "textId");
        Ref.ObjectRef<Incident> result = new Ref.ObjectRef<>();
        // withDatabase's return value is ignored; the callback writes the match into result, which
        // stays null when no row matches.
        IncidentDatabase.factory.getInstance(this.context).withDatabase(new FindIncidentLambda(textId, result, this));
        return result.element;
    }

    public final List<Incident> getAllIncidents() {
        DatabaseHelper database = IncidentDatabase.factory.getInstance(this.context);
        final ArrayList<Incident> incidents = new ArrayList<>();
        // This local class captures incidents and the outer repository, so ReadAllCursorLambda can
        // fill the list inside the database scope.
        final class GetAllIncidentsLambda extends Lambda implements Function1 {
            GetAllIncidentsLambda() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                queryAll((SQLiteDatabase) o);
                return Unit.INSTANCE;
            }

            public final void queryAll(SQLiteDatabase db) {
                Intrinsics.checkNotNullParameter(db, "$this$use");
                SqliteDatabaseKt.query(db, "incidents", "_id", "text_id", "title", "category", "published", "description", "lat", "lng", "address", "data1").exec(new ReadAllCursorLambda(IncidentRepository.this, incidents));
            }
        }
        database.withDatabase(new GetAllIncidentsLambda());
        // Incidents come back in cursor order; an empty table gives an empty list.
        return incidents;
    }

    public final int countIncidents() {
        // The Integer from CountIncidentsLambda is auto-unboxed to int.
        return IncidentDatabase.factory.getInstance(this.context).withDatabase(CountIncidentsLambda.instance);
    }
}
