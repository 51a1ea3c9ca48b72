/*
 * Binds a table name to an open SQLiteDatabase and fulfils TableBase's query hook by passing every
 * argument unchanged to SQLiteDatabase.query, returning its cursor.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class TableQuery extends TableBase {
    private final SQLiteDatabase db;

    public TableQuery(SQLiteDatabase db, String tableName) {
        super(tableName);
        Intrinsics.checkParameterIsNotNull(db, "db");
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        this.db = db;
    }

    @Override // app.database.TableBase
    protected Cursor query(boolean distinct, String tableName, String[] columns, String whereClause, String[] params, String groupBy, String having, String orderBy, String limit) {
        // tableName, columns, groupBy and orderBy must be non-null here; whereClause, params,
        // having and limit may be null.
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        Intrinsics.checkParameterIsNotNull(columns, "columns");
        Intrinsics.checkParameterIsNotNull(groupBy, "groupBy");
        Intrinsics.checkParameterIsNotNull(orderBy, "orderBy");
        Cursor query = this.db.query(distinct, tableName, columns, whereClause, params, groupBy, having, orderBy, limit);
        // A null cursor from the platform fails here with an exception instead of reaching
        // callers.
        Intrinsics.checkExpressionValueIsNotNull(query, "db.query(distinct, table…, having, orderBy, limit)");
        return query;
    }
}
