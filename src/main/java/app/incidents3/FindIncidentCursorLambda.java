/*
 * Cursor callback that fills a shared Ref.ObjectRef with the first row, as read by
 * IncidentRepository.readIncident. The reference is shared with FindIncidentLambda and
 * findIncident, which reads the value once withDatabase returns.
 */
package app.incidents3;

import android.database.Cursor;

import com.mivalix.trafmon.england.model.webdata.Incident;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class FindIncidentCursorLambda extends Lambda implements Function1 {
    final Ref.ObjectRef<Incident> result;
    final IncidentRepository repository;

    FindIncidentCursorLambda(Ref.ObjectRef<Incident> result, IncidentRepository repository) {
        super(1);
        this.result = result;
        this.repository = repository;
    }

    @Override
    public Object invoke(Object o) {
        readFirst((Cursor) o);
        return Unit.INSTANCE;
    }

    public final void readFirst(Cursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "$this$exec");
        // With no rows, result.element keeps its earlier value, which is null for the reference
        // findIncident creates.
        if (cursor.moveToNext()) {
            this.result.element = this.repository.readIncident(cursor);
        }
    }
}
