/*
 * Cursor callback for getAllIncidents that turns every row into an Incident through
 * IncidentRepository.readIncident and appends it to the list shared with the caller.
 */
package app.incidents3;

import android.database.Cursor;

import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ReadAllCursorLambda extends Lambda implements Function1 {
    final ArrayList<Incident> incidents;
    final IncidentRepository repository;

    ReadAllCursorLambda(IncidentRepository repository, ArrayList<Incident> incidents) {
        super(1);
        this.repository = repository;
        this.incidents = incidents;
    }

    @Override
    public Object invoke(Object o) {
        readAll((Cursor) o);
        return Unit.INSTANCE;
    }

    public final void readAll(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "$this$exec");
        // A fresh cursor starts before the first row, so moveToNext visits each row once; an empty
        // cursor adds nothing, and the list is only appended to, never cleared.
        while (cursor.moveToNext()) {
            Incident incident = this.repository.readIncident(cursor);
            this.incidents.add(incident);
        }
    }
}
