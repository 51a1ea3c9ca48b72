/*
 * Tests the SQL helpers of SqliteDatabaseKt on an in-memory database, and then the incident
 * repository that uses them. Values containing quotes go in and are matched through named
 * {placeholders}. The tests follow row ids, delete counts, and creating and dropping tables with
 * and without their if-exists flags. Singletons are reset before and after each test.
 */
package app.database;

import static kotlin.TuplesKt.to;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;


import com.mivalix.trafmon.england.AppTestSupport;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLite builder of SqliteDatabase.kt, on its own and as the incident cache uses it. */
@RunWith(RobolectricTestRunner.class)
public class SqliteDatabaseTest {

    /**
     * Both strings contain single quotes, so matching them exactly shows that values are bound as
     * arguments and not spliced into the SQL text.
     */
    private static final String QUOTED = "O'Brien \"Jr\"";
    private static final String INJECTION = "x' OR '1'='1";

    @Before
    @After
    public void resetSharedState() throws Exception {
        AppTestSupport.resetSingletons();
    }

    /**
     * Reads column 0 of every row as a string whatever its stored type, so integer columns come
     * back as "1" or "2".
     */
    private static List<String> rows(TableBase query) {
        return query.exec(cursor -> {
            List<String> out = new ArrayList<>();
            while (cursor.moveToNext()) out.add(cursor.getString(0));
            return out;
        });
    }

    @Test
    public void namedParametersAreBoundAsSelectionArguments() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        SqliteDatabaseKt.createTable(db, "people", false,
                to("_id", ColumnTypes.getIntegerType().withModifier(ColumnTypes.getPrimaryKey()).withModifier(ColumnTypes.getAutoIncrement())),
                to("name", ColumnTypes.getTextType()), to("n", ColumnTypes.getIntegerType()));
        // With the true flag, a second create of an existing table passes quietly; with false, the
        // same call throws.
        SqliteDatabaseKt.createTable(db, "people", true, to("name", ColumnTypes.getTextType()));
        assertThrows(SQLiteException.class, () -> SqliteDatabaseKt.createTable(db, "people", false, to("name", ColumnTypes.getTextType())));
        // Ids count up from 1 with each successful insert. The unknown column makes insert report
        // -1 and adds no row, so three rows remain.
        assertEquals(1L, SqliteDatabaseKt.insert(db, "people", to("name", QUOTED), to("n", 1)));
        assertEquals(2L, SqliteDatabaseKt.insert(db, "people", to("name", INJECTION), to("n", 2)));
        assertEquals(3L, SqliteDatabaseKt.insert(db, "people", to("name", null), to("n", 3L)));
        assertEquals(-1L, SqliteDatabaseKt.insert(db, "people", to("nope", "x")));

        assertEquals(List.of(QUOTED), rows(SqliteDatabaseKt.query(db, "people", "name").where("name = {name}", to("name", QUOTED))));
        assertEquals(List.of(INJECTION), rows(SqliteDatabaseKt.query(db, "people", "name").where("(name = {v})", to("v", INJECTION))));
        // The quote-laden value is compared as a literal name, so it matches nothing instead of
        // widening the condition.
        assertEquals(List.of(), rows(SqliteDatabaseKt.query(db, "people", "name").where("name = {v}", to("v", "' OR '1'='1"))));
        // A placeholder may repeat and the pairs may come in any order: with lo=1 and hi=3, only
        // n=2 satisfies 1 < n < 3.
        assertEquals(List.of("2"), rows(SqliteDatabaseKt.query(db, "people", "n")
                .where("n > {lo} AND n < {hi} AND {lo} < {hi}", to("hi", 3), to("lo", 1))));
        // With no column names, the query returns all three columns in table order: _id 1, then
        // the name, then n 1.
        assertEquals(List.of("1", QUOTED, "1"), SqliteDatabaseKt.query(db, "people").where("n = {n}", to("n", 1))
                .exec(c -> { c.moveToFirst(); return List.of(c.getString(0), c.getString(1), c.getString(2)); }));
        // A placeholder with no matching pair is rejected as soon as where builds the condition,
        // before any exec.
        assertThrows(IllegalArgumentException.class, () -> SqliteDatabaseKt.query(db, "people").where("name = {name}", to("n", 1)));
        assertEquals(3, (int) SqliteDatabaseKt.count(db, "people").exec(Cursor::getCount));

        assertEquals(1, SqliteDatabaseKt.delete(db, "people", "name = {v}", to("v", INJECTION)));
        assertEquals(0, SqliteDatabaseKt.delete(db, "people", "name = {v}", to("v", "' OR ''='")));
        // An empty condition with no pairs deletes every remaining row: 3 inserted minus 1 deleted
        // leaves 2.
        assertEquals(2, SqliteDatabaseKt.delete(db, "people", "", new Pair[0]));
        assertEquals(0, (int) SqliteDatabaseKt.count(db, "people").exec(Cursor::getCount));

        SqliteDatabaseKt.dropTable(db, "people", false);
        SqliteDatabaseKt.dropTable(db, "people", true);
        assertThrows(SQLiteException.class, () -> SqliteDatabaseKt.dropTable(db, "people", false));
        db.close();
    }

    @Test
    public void theIncidentCacheSavesFindsCountsAndDeletes() {
        app.incidents3.IncidentRepository cache = new app.incidents3.IncidentRepository(RuntimeEnvironment.getApplication());
        assertEquals(0, cache.countIncidents());
        assertNull(cache.findIncident("GUID-1"));
        // The id of 0 passed in is not kept; the lookup below returns the same fields with id 1.
        Incident quoted = new Incident(0, "GUID-'1\"", "M5 | Collision", "Collision (Road Closure)", "Mon", "desc", "52.1", "-2.1", "J7", "{}");
        Incident plain = new Incident(0, "GUID-2", "M6", "Debris (Lane Closure)", "Tue", "", "", "", "", "");
        cache.saveIncidents(new ArrayList<>(List.of(quoted, plain)));

        assertEquals(2, cache.countIncidents());
        assertEquals(new Incident(1, "GUID-'1\"", "M5 | Collision", "Collision (Road Closure)", "Mon", "desc", "52.1", "-2.1", "J7", "{}"),
                cache.findIncident("GUID-'1\""));
        assertEquals("GUID-2", cache.findIncident("GUID-2").getTextId());
        assertNull(cache.findIncident("GUID-' OR '1'='1"));
        assertEquals(List.of("GUID-'1\"", "GUID-2"), List.of(cache.getAllIncidents().get(0).getTextId(), cache.getAllIncidents().get(1).getTextId()));

        cache.deleteAll();
        assertEquals(0, cache.countIncidents());
        assertEquals(List.of(), cache.getAllIncidents());
        // The first save took ids 1 and 2, so the new row gets 3.
        cache.saveIncident(plain);
        assertEquals(3, cache.findIncident("GUID-2").getId()); // ids are not reused after a delete
    }
}
