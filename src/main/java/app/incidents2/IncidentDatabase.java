package app.incidents2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.ref.WeakReference;

import n3.n_2;

import r4.b_2;
import r4.c_2;
import r4.i_2;

import x3.d_2;
import x3.f_2;

/**
 * Keeps a single SQLite helper for the app database; the instance is held weakly, so it can be
 * collected and rebuilt later.
 */
public final class IncidentDatabase extends c_2 {
    private static WeakReference<IncidentDatabase> instanceRef;
    public static final Companion factory = new Companion(null);
    private static final String databaseName = "incidents.sqlite";
    private static final int version = 1;

    public static final class Companion {
        private Companion() {
        }

        public Companion(d_2 marker) {
            this();
        }

        // Returns the cached instance, creating a new one when none exists or it has been collected.
        public final synchronized IncidentDatabase getInstance(Context context) {
            WeakReference<IncidentDatabase> weakReference;
            f_2.e(context, "context");
            // A new helper is built with the application context, so the cache never holds an
            // activity; a cleared reference is rebuilt the same way.
            if (IncidentDatabase.getInstanceRef() == null) {
                Context application = context.getApplicationContext();
                f_2.d(application, "context.applicationContext");
                IncidentDatabase.setInstanceRef(new WeakReference<>(new IncidentDatabase(application)));
            } else {
                weakReference = IncidentDatabase.getInstanceRef();
                f_2.c(weakReference);
                if (weakReference.get() == null) {
                    Context application = context.getApplicationContext();
                    f_2.d(application, "context.applicationContext");
                    IncidentDatabase.setInstanceRef(new WeakReference<>(new IncidentDatabase(application)));
                }
            }
            // The reference is read again after the branches, so it covers both the existing and
            // the newly built instance.
            weakReference = IncidentDatabase.getInstanceRef();
            f_2.c(weakReference);
            IncidentDatabase incidentDatabase = weakReference.get();
            f_2.c(incidentDatabase);
            f_2.d(incidentDatabase, "mInstanceRef!!.get()!!");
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
        f_2.e(context, "ctx");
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
            // Every column except _id uses the same i_2.d() type, and the coordinates are stored
            // that way too.
            b_2.c(db, "incidents", true, n_2.a("_id", i_2.b().a(i_2.c()).a(i_2.a())), n_2.a("text_id", i_2.d()), n_2.a("title", i_2.d()), n_2.a("category", i_2.d()), n_2.a("published", i_2.d()), n_2.a("description", i_2.d()), n_2.a("lat", i_2.d()), n_2.a("lng", i_2.d()), n_2.a("address", i_2.d()), n_2.a("data1", i_2.d()));
        }
    }

    // Drops the table and creates it again.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            // Every upgrade discards all stored incidents; onCreate then rebuilds the empty table
            // with the version 1 columns.
            b_2.f(db, "incidents", true);
        }
        // This runs even when db is null, but onCreate checks for null itself.
        onCreate(db);
    }
}
