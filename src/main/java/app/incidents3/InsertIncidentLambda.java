/*
 * Database callback that inserts one Incident into the incidents table, pairing each of nine
 * column names with the matching getter and returning the Long from SqliteDatabaseKt.insert.
 */
package app.incidents3;

import android.database.sqlite.SQLiteDatabase;

import com.mivalix.trafmon.england.model.webdata.Incident;

import app.database.SqliteDatabaseKt;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class InsertIncidentLambda extends Lambda<Long> implements Function1<SQLiteDatabase, Long> {
    final Incident incident;

    InsertIncidentLambda(Incident incident) {
        super(1);
        this.incident = incident;
    }

    @Override
    public final Long invoke(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "$this$use");
        // _id is not supplied, and the names must match those readIncident reads back, e.g. the
        // getLat value is written to lat and read again from lat.
        return SqliteDatabaseKt.insert(db, "incidents", TuplesKt.to("text_id", this.incident.getTextId()), TuplesKt.to("title", this.incident.getTitle()), TuplesKt.to("category", this.incident.getCategory()), TuplesKt.to("published", this.incident.getPublished()), TuplesKt.to("description", this.incident.getDescription()), TuplesKt.to("lat", this.incident.getLat()), TuplesKt.to("lng", this.incident.getLng()), TuplesKt.to("address", this.incident.getAddress()), TuplesKt.to("data1", this.incident.getData1()));
    }
}
