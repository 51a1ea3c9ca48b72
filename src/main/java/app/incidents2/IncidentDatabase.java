package app.incidents2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.TuplesKt;

import app.database.DatabaseHelper;
import app.database.SqliteDatabaseKt;
import app.database.ColumnTypes;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps a single SQLite helper for the app database; the instance is held weakly, so it can be
 * collected and rebuilt later.
 */
public final class IncidentDatabase extends DatabaseHelper {
    private static WeakReference<IncidentDatabase> instanceRef;
    public static final Companion factory = new Companion(null);
    private static final String databaseName = "incidents.sqlite";
    private static final int version = 1;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Returns the cached instance, creating a new one when none exists or it has been collected.
        public final synchronized IncidentDatabase getInstance(Context context) {
            WeakReference<IncidentDatabase> weakReference;
            Intrinsics.checkNotNullParameter(context, "context");
            // A new helper is built with the application context, so the cache never holds an
            // activity; a cleared reference is rebuilt the same way. The local variable holds the
            // instance strongly until it is returned.
            IncidentDatabase incidentDatabase = null;
            if (IncidentDatabase.getInstanceRef() == null) {
                Context application = context.getApplicationContext();
                Intrinsics.checkNotNullExpressionValue(application, "context.applicationContext");
                incidentDatabase = new IncidentDatabase(application);
                IncidentDatabase.setInstanceRef(new WeakReference<>(incidentDatabase));
            } else {
                weakReference = IncidentDatabase.getInstanceRef();
                Intrinsics.checkNotNull(weakReference);
                incidentDatabase = weakReference.get();
                if (incidentDatabase == null) {
                    Context application = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(application, "context.applicationContext");
                    incidentDatabase = new IncidentDatabase(application);
                    IncidentDatabase.setInstanceRef(new WeakReference<>(incidentDatabase));
                }
            }
            Intrinsics.checkNotNull(incidentDatabase);
            Intrinsics.checkNotNullExpressionValue(incidentDatabase, "mInstanceRef!!.get()!!");
            return incidentDatabase;
        }
    }

    public IncidentDatabase(Context context) {
        // An absolute path is passed instead of a bare name; the file is always at
        // dataDir/databases/incidents.sqlite.
        super(context, databasePath(context), null, version);
    }

    // Checks the context before it is used, then builds the database file path.
    private static String databasePath(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        return context.getApplicationInfo().dataDir + "/databases" + File.separator + databaseName;
    }

    public static final WeakReference getInstanceRef() {
        return instanceRef;
    }

    public static final void setInstanceRef(WeakReference weakReference) {
        instanceRef = weakReference;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // Every column except _id uses the same text type, and the coordinates are stored
            // that way too.
            SqliteDatabaseKt.createTable(db, "incidents", true, TuplesKt.to("_id", ColumnTypes.getIntegerType().withModifier(ColumnTypes.getPrimaryKey()).withModifier(ColumnTypes.getAutoIncrement())), TuplesKt.to("text_id", ColumnTypes.getTextType()), TuplesKt.to("title", ColumnTypes.getTextType()), TuplesKt.to("category", ColumnTypes.getTextType()), TuplesKt.to("published", ColumnTypes.getTextType()), TuplesKt.to("description", ColumnTypes.getTextType()), TuplesKt.to("lat", ColumnTypes.getTextType()), TuplesKt.to("lng", ColumnTypes.getTextType()), TuplesKt.to("address", ColumnTypes.getTextType()), TuplesKt.to("data1", ColumnTypes.getTextType()));
        }
    }

    // Drops the table and creates it again.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            // Every upgrade discards all stored incidents; onCreate then rebuilds the empty table
            // with the version 1 columns.
            SqliteDatabaseKt.dropTable(db, "incidents", true);
        }
        // This runs even when db is null, but onCreate checks for null itself.
        onCreate(db);
    }
}
