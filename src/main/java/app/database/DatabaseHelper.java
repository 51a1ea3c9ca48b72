package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shares one writable database between concurrent users by counting them. The first user opens it
 * and the last one out closes it.
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase database;
    // Number of callers currently using the shared database
    private final AtomicInteger openCount = new AtomicInteger();

    public DatabaseHelper(Context ctx, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(ctx, name, factory, version);
        Intrinsics.checkParameterIsNotNull(ctx, "ctx");
    }

    // Opens the database for the first user; later users share it
    private final synchronized SQLiteDatabase acquire() {
        if (openCount.incrementAndGet() == 1) {
            // Fetched again each time the count rises from zero, because release closed the
            // previous instance.
            this.database = getWritableDatabase();
        }
        SQLiteDatabase db = this.database;
        if (db == null) {
            Intrinsics.throwNpe();
        }
        return db;
    }

    // Closes the database once the last user is done with it
    private final synchronized void release() {
        if (openCount.decrementAndGet() == 0) {
            SQLiteDatabase db = this.database;
            if (db != null) {
                db.close();
            }
        }
    }

    public final <T> T withDatabase(Function1<? super SQLiteDatabase, ? extends T> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        try {
            // acquire is inside the try, so even if opening throws, release still runs and undoes
            // the increment. This keeps the count balanced.
            return f.invoke(acquire());
        } finally {
            release();
        }
    }
}
