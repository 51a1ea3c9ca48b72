/*
 * Drives IncidentRepository.loadFeed against a local mock HTTP server whose reply status and body
 * the tests change between calls, starting from a stored RSS feed file. Each load runs on a worker
 * thread while the test thread pumps the main looper, and the test then inspects the returned
 * triple and the repository's stored incidents. In the triple, the first flag marks a failed read,
 * the second marks a cache rewrite, and the third is a date string from the feed. The cache test
 * stores that date back as the last-updated preference so the next load can compare against it.
 * Setup points the feed endpoint preference at the server and resets shared singletons before the
 * repository is built, and teardown resets them again.
 */
package app.incidents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.util.AppUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivalix.trafmon.england.AppTestSupport;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** IncidentRepository.loadFeed: item conversion, the reload decision and the failure path. */
@RunWith(RobolectricTestRunner.class)
public class FeedLoadTest {

    /**
     * Date carried by the stored feed; tests replace it in the body to make the feed look newer.
     */
    private static final String FIRST_DATE = "Mon, 16 Jun 2025 08:02:00 GMT";
    /**
     * Guid of the one item the tests inspect field by field.
     */
    private static final String M5_ID = "GUID-4810277";

    private MockWebServer server;
    /**
     * The server's dispatcher thread reads body and code while the test thread reassigns them
     * between loads, hence volatile.
     */
    private volatile String body;
    private volatile int code = 200;
    private String base;
    private IncidentRepository repository;

    @Before
    public void setUp() throws Exception {
        // The unmodified feed is kept in base so that each variation is derived from it rather
        // than from the previous variation.
        base = Files.readString(Paths.get("stubs/feeds/rss/UnplannedEvents.xml"));
        body = base;
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request, whatever its path, gets the current code and body, so a test
                // changes the reply only by assigning those two fields.
                return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/xml").setBody(body);
            }
        });
        // Port 0 lets the system pick a free port, and the resulting URL is what gets stored as
        // the endpoint.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // commit writes the preference synchronously, so the endpoint is in place before
        // singletons are reset and the repository is created.
        AppTestSupport.prefs().edit().putString("prefFeedEndpoint", server.url("/").toString()).commit();
        AppTestSupport.resetSingletons();
        repository = new IncidentRepository(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        AppTestSupport.resetSingletons();
    }

    /** Runs loadFeed off the main thread, as DownloadService does, letting the main looper run meanwhile. */
    private Triple<Boolean, Boolean, String> load() throws Exception {
        // A fresh single-thread executor per load keeps the network work off the test thread,
        // which stays free to idle the looper.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<Triple<Boolean, Boolean, String>> result = worker.submit(() -> repository.loadFeed(0, 10));
            // Polls for up to 20 seconds, idling every 10 ms. If the deadline passes, get waits
            // one more second and then throws TimeoutException, failing the test.
            for (long end = System.currentTimeMillis() + 20_000; !result.isDone() && System.currentTimeMillis() < end; ) {
                AppTestSupport.idle();
                Thread.sleep(10);
            }
            return result.get(1, TimeUnit.SECONDS);
        } finally {
            // shutdownNow interrupts a load that is still running after a timeout, so the worker
            // does not outlive the call.
            worker.shutdownNow();
        }
    }

    /** Stores the timestamp of a rewrite as MainActivity does on "Downloaded N records". */
    private static void remember(Triple<Boolean, Boolean, String> result) {
        // Stores the third element under the last-updated key; as the cache test shows, the next
        // load skips its rewrite only when this date matches and the count is unchanged.
        AppUtils.Companion.putPreference(RuntimeEnvironment.getApplication(), "trafmonPrefs", "prefLastUpdated", result.getThird());
    }

    private String withoutLastItem(String feed) {
        // Cuts from the start of the last <item> to just past its </item>, which is 7 characters,
        // so a feed of eight items becomes seven with the channel text around it kept.
        return feed.substring(0, feed.lastIndexOf("<item>")) + feed.substring(feed.lastIndexOf("</item>") + 7);
    }

    @Test
    public void eachItemBecomesAnIncident() throws Exception {
        // A first load reports no failure, a rewrite and the feed's date, and the eight items in
        // the file give eight incidents.
        assertEquals(new Triple<>(false, true, FIRST_DATE), load());
        assertEquals(8, repository.getCount());
        Incident m5 = repository.getIncident(M5_ID);
        assertEquals("M5 northbound between J7 and J6 | Disabled In Roadway", m5.getTitle());
        assertEquals("Disabled In Roadway (Broken Down Vehicle)", m5.getCategory());
        assertEquals("The M5 northbound between junctions J7 and J6.", m5.getAddress());
        assertEquals(FIRST_DATE, m5.getPublished());
        // Latitude and longitude come back as separate strings and are joined here to compare both
        // at once.
        assertEquals("52.171045,-2.169118", m5.getLat() + "," + m5.getLng());
        assertEquals("Disabled In Roadway (Broken Down Vehicle) on M5 at The M5 northbound between junctions J7 and J6., "
                + "Worcestershire, West Midlands reported on " + FIRST_DATE, m5.getDescription());
        // data1 holds the item in toJson form, as parallel fieldNames and fieldValues arrays in
        // which index 4 is the link and index 3 the raw description text.
        JsonObject data1 = JsonParser.parseString(m5.getData1()).getAsJsonObject();
        JsonArray names = data1.getAsJsonArray("fieldNames");
        JsonArray values = data1.getAsJsonArray("fieldValues");
        assertEquals("link", names.get(4).getAsString());
        assertEquals("https://www.trafficengland.com/traffic-report", values.get(4).getAsString());
        assertTrue(values.get(3).getAsString().contains("between 08:40 and 08:50"));
        // Position 5 of the stored list has a fixed category, so a change in the order incidents
        // are stored fails here.
        assertEquals("Road Closure (Westbound)", repository.getIncidents().get(5).getCategory());

        // with no "Location" line the address is empty
        body = base.replace("Location : The M5 northbound between junctions J7 and J6.", "Place : M5")
                .replace(FIRST_DATE, "Mon, 16 Jun 2025 09:00:00 GMT");
        // A missing Location line does not fail the read: the rewrite still happens and the
        // address becomes empty.
        assertEquals(true, load().getSecond());
        assertEquals("", repository.getIncident(M5_ID).getAddress());

        // a channel with no items at all is an empty feed
        body = base.substring(0, base.indexOf("<item>")) + base.substring(base.lastIndexOf("</item>") + 7);
        // Removing everything from the first <item> to past the last </item> leaves only channel
        // text; the read still succeeds and rewrites, and the repository is emptied.
        assertEquals(new Triple<>(false, true, "Mon, 16 Jun 2025 08:02:30 GMT"), load());
        assertEquals(0, repository.getCount());
    }

    @Test
    public void theCacheIsRewrittenOnlyWhenTheDateOrTheCountChanged() throws Exception {
        // The first date is remembered so the next load has something to compare against. The M5
        // id is kept because a rewrite assigns new ids, which tells a rewrite apart from a skipped
        // one.
        Triple<Boolean, Boolean, String> first = load();
        assertEquals(true, first.getSecond());
        remember(first);
        int id = repository.getIncident(M5_ID).getId();

        // Same body, so the same date and count: no rewrite, and stored ids are untouched.
        assertEquals(new Triple<>(false, false, FIRST_DATE), load());
        assertEquals(id, repository.getIncident(M5_ID).getId());

        body = withoutLastItem(base); // same date, one item fewer
        Triple<Boolean, Boolean, String> fewer = load();
        // A lower count alone forces a rewrite even though the date matches.
        assertEquals(new Triple<>(false, true, FIRST_DATE), fewer);
        assertEquals(7, repository.getCount());
        remember(fewer);
        id = repository.getIncident(M5_ID).getId();

        body = withoutLastItem(base).replace(FIRST_DATE, "Mon, 16 Jun 2025 09:00:00 GMT"); // same count, newer date
        assertEquals(new Triple<>(false, true, "Mon, 16 Jun 2025 09:00:00 GMT"), load());
        assertEquals(7, repository.getCount());
        // The newer date forces a rewrite at an unchanged count of seven, which shows as a new id
        // for the same guid.
        assertNotEquals(id, repository.getIncident(M5_ID).getId());
    }

    @Test
    public void aFailedReadKeepsTheCache() throws Exception {
        assertEquals(true, load().getSecond());
        // A 404 is a failed read: the first flag is true, there is no rewrite, and the eight
        // stored incidents stay.
        code = 404;
        Triple<Boolean, Boolean, String> notFound = load();
        assertEquals(true, notFound.getFirst());
        assertEquals(false, notFound.getSecond());
        assertEquals(8, repository.getCount());

        code = 200;
        // A 200 reply whose body is not RSS fails as well, and the stored item keeps its earlier
        // date.
        body = "<html>not a feed</html>";
        assertEquals(true, load().getFirst());
        assertEquals(FIRST_DATE, repository.getIncident(M5_ID).getPublished());

        // an item that cannot be converted fails the read, and the caller is released
        body = base.replace("<category>Broken Down Vehicle</category>", "");
        // Only one item lost its category, yet the count stays at eight, so nothing from the
        // changed feed is stored.
        assertEquals(true, load().getFirst());
        assertEquals(8, repository.getCount());

        // With the server stopped, the connection itself fails, and the cache must survive that
        // too.
        server.shutdown();
        assertEquals(true, load().getFirst());
        assertEquals(8, repository.getCount());
    }
}
