package app.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Builds a query on one table: the columns, an optional where clause, then exec runs it and hands
 * the cursor to f. The cursor is closed when f returns.
 */
abstract class TableBase(private val tableName: String) {
    /**
     * Kept in call order and added to on each columns call; never cleared.
     */
    private val columns = ArrayList<String>()
    /**
     * Null means no where clause, and every row is returned. A later where call replaces the
     * clause and its arguments.
     */
    private var whereClause: String? = null
    private var whereArgs: Array<String>? = null

    fun columns(vararg names: String): TableBase {
        columns.addAll(names)
        return this
    }

    /**
     * Each {name} in clause becomes a ? and the value of the pair with that name goes into the
     * selection arguments; the values never enter the SQL text.
     */
    fun where(clause: String, vararg args: Pair<String, Any>): TableBase {
        // where("road = {r} AND n > {n}", "r" to "A1", "n" to 5) gives "road = ? AND n > ?" with
        // arguments ["A1", "5"].
        val (sql, params) = applyParameters(clause, args)
        whereClause = sql
        whereArgs = params
        return this
    }

    /**
     * The builder keeps its state after exec, so exec can run the same query again.
     */
    fun <T> exec(f: (Cursor) -> T): T {
        // No columns selects every column; empty groupBy and orderBy add no clause.
        val cursor = query(false, tableName, columns.toTypedArray(), whereClause, whereArgs, "", null, "", null)
        try {
            // The cursor is closed even when f throws, so f must not keep it or return it.
            return f(cursor)
        } finally {
            cursor.close()
        }
    }

    /**
     * The arguments follow SQLiteDatabase.query; exec passes them through unchanged.
     */
    protected abstract fun query(distinct: Boolean, tableName: String, columns: Array<String>, whereClause: String?,
                                 params: Array<String>?, groupBy: String, having: String?, orderBy: String, limit: String?): Cursor
}

/**
 * A query on the table for the given columns (every column when none are given).
 */
fun SQLiteDatabase.query(table: String, vararg columns: String): TableBase =
    TableQuery(this, table).columns(*columns)

/**
 * A query whose cursor holds one row per table row, so its row count is the table's.
 */
fun SQLiteDatabase.count(table: String): TableBase = TableQuery(this, table)

/**
 * Inserts one row from column-value pairs and returns its row id, or -1 on failure.
 */
fun SQLiteDatabase.insert(table: String, vararg values: Pair<String, Any?>): Long {
    val contentValues = ContentValues()
    // A repeated column name overwrites the earlier value, since ContentValues keys by column.
    for ((column, value) in values) {
        when (value) {
            // Int, Long, Double, Float, Boolean and ByteArray keep their type. Any other value is
            // stored as its toString text.
            null -> contentValues.putNull(column)
            is Int -> contentValues.put(column, value)
            is Long -> contentValues.put(column, value)
            is Double -> contentValues.put(column, value)
            is Float -> contentValues.put(column, value)
            is Boolean -> contentValues.put(column, value)
            is ByteArray -> contentValues.put(column, value)
            else -> contentValues.put(column, value.toString())
        }
    }
    // No nullColumnHack is given, so an empty values list inserts nothing and returns -1.
    return insert(table, null, contentValues)
}

/**
 * Deletes the rows matching where, every row when it is empty. Returns the number deleted.
 */
fun SQLiteDatabase.delete(table: String, where: String = "", vararg args: Pair<String, Any>): Int {
    // With an empty where, any args are ignored and every row is deleted.
    if (where.isEmpty()) return delete(table, null, null)
    val (sql, params) = applyParameters(where, args)
    return delete(table, sql, params)
}

fun SQLiteDatabase.createTable(table: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlColumn>) {
    val ifNotExistsText = if (ifNotExists) "IF NOT EXISTS " else ""
    // Only the table name is quoted. createTable("t", true, "id" to c) runs "CREATE TABLE IF NOT
    // EXISTS `t`(id " + c.toSql() + ");".
    execSQL("CREATE TABLE $ifNotExistsText`$table`(" + columns.joinToString(", ") { "${it.first} ${it.second.toSql()}" } + ");")
}

fun SQLiteDatabase.dropTable(table: String, ifExists: Boolean) {
    val ifExistsText = if (ifExists) "IF EXISTS " else ""
    // With ifExists false, dropping a missing table makes execSQL throw.
    execSQL("DROP TABLE $ifExistsText`$table`;")
}

// Replaces each {name} with ? and collects the named values, in order, as selection arguments.
private fun applyParameters(clause: String, args: Array<out Pair<String, Any>>): Pair<String, Array<String>> {
    // When a name appears in more than one pair, the last pair's value is used. Pairs whose names
    // are not in the clause are ignored.
    val values = args.toMap()
    val params = ArrayList<String>()
    // Names are \w+ only: letters, digits and underscore. Text like {a-b} is left in the SQL as it
    // is.
    val sql = Regex("\\{(\\w+)\\}").replace(clause) {
        val name = it.groupValues[1]
        require(values.containsKey(name)) { "No value for {$name} in $clause" }
        // A name used twice adds its value twice, once for each ?.
        params.add(values.getValue(name).toString())
        "?"
    }
    return Pair(sql, params.toTypedArray())
}
