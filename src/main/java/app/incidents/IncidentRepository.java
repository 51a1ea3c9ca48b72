/*
 * Fetches RSS feeds over Retrofit, turns their items into Incident objects and keeps a local cache
 * of them in step with the latest feed. loadFeed picks a proxy call from a numeric feed id,
 * enqueues it with a FeedCallback and blocks on a two-party barrier until the callback has filled
 * the shared list, date and failure flag. It then uses a stored last-updated preference and the
 * cached count to decide whether to replace the cache, and returns (failed, reloaded, date). The
 * read methods delegate to the cache, and Companion.obtain hands out one shared instance.
 */
package app.incidents;

import android.content.Context;

import app.incidents3.AppConstants;

import com.mivalix.trafmon.england.App;
import com.mivalix.trafmon.england.model.webdata.FeedServiceProxy;
import com.mivalix.trafmon.england.model.webdata.Incident;
import com.mivalix.trafmon.england.model.webdata.RSSFeed;
import com.mivalix.trafmon.england.model.webdata.RSSItem;

import okhttp3.OkHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import app.util.AppUtils;

import com.google.gson.JsonObject;

import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class IncidentRepository {

    /**
     * Local store that loadFeed replaces as a whole and that getIncident, getIncidents and
     * getCount read from.
     */
    private final app.incidents3.IncidentRepository cache;
    /**
     * Stays null when the constructor's setup throws; loadFeed then makes no call and reports a
     * failed load.
     */
    private FeedServiceProxy proxy;

    /**
     * Shared instance created lazily by Companion.obtain; setInstance can also replace it
     * directly.
     */
    private static IncidentRepository instance;

    /**
     * Builds the cache and the Retrofit proxy from the context; an exception while building the
     * proxy is swallowed, so construction does not fail on a bad endpoint.
     */
    public IncidentRepository(Context context) {
        this.cache = new app.incidents3.IncidentRepository(context);
        new AppConstants(context);
        try {
            // Connect and read timeouts are 60 seconds each (3 * 20).
            OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(3 * 20, TimeUnit.SECONDS).readTimeout(3 * 20, TimeUnit.SECONDS).build();
            // The base URL comes from the prefFeedEndpoint preference, with the proxy's built-in
            // endpoint as default. A value Retrofit rejects, such as one not ending in '/', throws
            // here, lands in the empty catch and leaves proxy null. SimpleXmlConverterFactory
            // parses the XML body into RSSFeed.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(AppUtils.Companion.getPreference(context, "trafmonPrefs", "prefFeedEndpoint", FeedServiceProxy.FEED_DATA_SVC_ENDPOINT))
                    .client(client)
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .build();
            proxy = retrofit.create(FeedServiceProxy.class);
        } catch (Exception e) {
        }
    }

    /**
     * Returns (failed, reloaded, date). Failed is true unless the callback converted the whole
     * feed, and reloaded is true only when the cache was rewritten. Date is the first incident's
     * published value when the load succeeded with items; otherwise it is whatever dateRef holds:
     * the channel date if the callback got that far, else the current time. Must run off the
     * thread on which Retrofit delivers callbacks (the Android main thread by default), because
     * this thread blocks until the callback awaits the barrier.
     */
    public final Triple<Boolean, Boolean, String> loadFeed(int rssFeedId, int limitResultsTo) {
        final ArrayList<Incident> incidents = new ArrayList<>();
        // Two parties, this thread and the FeedCallback; the barrier trips only when both have
        // awaited.
        final CyclicBarrier barrier = new CyclicBarrier(2);
        Call<RSSFeed> call = null;
        // Each branch compares the id with the ordinal of one TrafmonService constant, so ids
        // follow that enum's declaration order. With proxy null, every branch leaves call null.
        if (rssFeedId == FeedServiceProxy.TrafmonService.ALL_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadAllRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.SOUTH_EAST_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadSouthEastRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.SOUTH_WEST_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadSouthWestRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.EASTERN_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadEasternRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.WEST_MIDLANDS_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadWestMidlandsRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.EAST_MIDLANDS_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadEastMidlandsRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.NORTH_WEST_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadNorthWestRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.NORTH_EAST_REGION_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadNorthEastRegionCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.SOUTH_EAST_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadSouthEastRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.SOUTH_WEST_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadSouthWestRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.EASTERN_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadEasternRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.WEST_MIDLANDS_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadWestMidlandsRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.EAST_MIDLANDS_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadEastMidlandsRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.NORTH_WEST_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadNorthWestRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.NORTH_EAST_REGION_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadNorthEastRegionPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.SOUTH_EAST_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadSouthEastRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.SOUTH_WEST_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadSouthWestRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.EASTERN_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadEasternRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.WEST_MIDLANDS_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadWestMidlandsRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.EAST_MIDLANDS_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadEastMidlandsRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.NORTH_WEST_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadNorthWestRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.NORTH_EAST_REGION_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadNorthEastRegionAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.A1_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadA1RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.A1_M_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadA1MRoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M25_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM25RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M1_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM1RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M2_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM2RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M3_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM3RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M4_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM4RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M5_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM5RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M6_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM6RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M40_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM40RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M42_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM42RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M60_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM60RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M62_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM62RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M621_ROAD_CURRENT_INCIDENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM621RoadCurrentIncidents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.A1_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadA1RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.A1_M_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadA1MRoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M25_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM25RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M1_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM1RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M2_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM2RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M3_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM3RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M4_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM4RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M5_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM5RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M6_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM6RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M40_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM40RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M42_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM42RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M60_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM60RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M62_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM62RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M621_ROAD_PLANNED_ROADWORKS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM621RoadPlannedRoadworks();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.A1_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadA1RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.A1_M_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadA1MRoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M25_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM25RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M1_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM1RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M2_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM2RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M3_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM3RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M4_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM4RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M5_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM5RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M6_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM6RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M40_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM40RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M42_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM42RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M60_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM60RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M62_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM62RoadAllEvents();
            }
        } else if (rssFeedId == FeedServiceProxy.TrafmonService.M621_ROAD_ALL_EVENTS.ordinal()) {
            if (proxy != null) {
                call = proxy.loadM621RoadAllEvents();
            }
        } else {
            // Any id that matches no constant, such as a negative one, falls back to the
            // all-region current incidents feed.
            if (proxy != null) {
                call = proxy.loadAllRegionCurrentIncidents();
            }
        }

        final Ref.ObjectRef<String> dateRef = new Ref.ObjectRef<>();
        // Default date, the current time as text, kept when the callback never writes a channel
        // date.
        dateRef.element = new Date().toString();
        final Ref.BooleanRef failedRef = new Ref.BooleanRef();
        // Only FeedCallback clears this, after converting every item; onFailure and the other
        // paths leave it true.
        failedRef.element = true;
        try {
            if (call != null) {
                // Retrofit runs the request off this thread and delivers the response to
                // FeedCallback on its callback executor, where the shared list, date and flag are
                // written.
                call.enqueue(new FeedCallback(barrier, dateRef, this, incidents, failedRef));
            }
            try {
                // Awaits only when a callback was registered; with no call there is no second
                // party, and the await would block forever.
                if (call != null) barrier.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (BrokenBarrierException e) {
                e.printStackTrace();
            }
            // Read after the barrier has tripped, so the callback's writes to the flag, list and
            // date are visible here.
            if (!failedRef.element) {
                //Only cache if we have successfully read data
                String lastUpdated = AppUtils.Companion.getPreference(App.Companion.getInstance(), "trafmonPrefs", "prefLastUpdated", "");
                // Example: a feed whose first item was published at P gives date P; an empty but
                // successful feed keeps the channel date the callback stored.
                dateRef.element = (!incidents.isEmpty()) ? incidents.get(0).getPublished() : dateRef.element;
                // Reloads when the date differs from the stored last-updated value or the cached
                // count differs from the fetched count. Example: stored P, date P, 12 cached and
                // 12 fetched gives false, and the cache is left alone; 13 fetched gives true.
                boolean reloadData = !dateRef.element.contentEquals(lastUpdated) || (getCount() != incidents.size());
                if (reloadData) {
                    try {
                        // Clears the cache before saving so that it holds just the fetched list;
                        // an exception here is swallowed, and reloadData is still returned as
                        // true.
                        cache.deleteAll();
                        cache.saveIncidents(incidents);
                    } catch (Exception e) {
                    }
                }
                // failedRef is false on this path, so the result is (false, reloadData, date).
                return new Triple<>(failedRef.element, reloadData, dateRef.element);
            }
        } catch (Exception e) {
        }
        // Reached when the load failed or an exception escaped the block above; reloaded is false
        // here.
        return new Triple<>(failedRef.element, false, dateRef.element);
    }


    /**
     * Builds one Incident from an RSS item. It uses the description's Location field, a category
     * text from the first two categories, and a summary sentence joining category, road, location,
     * county, region and publish date. The item itself, serialised to JSON, is the last argument.
     */
    private Incident convert(RSSItem rssItem) throws IllegalAccessException {
        JsonObject parsed = parseDescription(rssItem.getDescription());
        String location;
        // A description without a Location line gives an empty location, so the summary reads "at"
        // followed directly by a comma.
        if (parsed.has("Location")) {
            location = parsed.get("Location").getAsString();
        } else {
            location = "";
        }
        // Needs at least two categories: A and B give "A (B)". Fewer throws
        // IndexOutOfBoundsException, which ends the item loop in FeedCallback and leaves the load
        // failed.
        String categoryTxt = rssItem.getCategory().get(0) + " (" + rssItem.getCategory().get(1) + ")";

        // String.valueOf turns a null guid or title into the text "null" rather than failing.
        return new Incident(0,
                String.valueOf(rssItem.getGuid()),
                String.valueOf(rssItem.getTitle()),
                categoryTxt,
                rssItem.getPubDate(),
                categoryTxt + " on " + rssItem.getRoad() + " at " + location + ", " + rssItem.getCounty() + ", " + rssItem.getRegion() + " reported on " + rssItem.getPubDate(),
                String.valueOf(rssItem.getLatitude()),
                String.valueOf(rssItem.getLongitude()),
                location,
                AppUtils.Companion.toJson(rssItem)
        );
    }

    // Lets the feed callback convert items with the private converter.
    public static Incident convertItem(IncidentRepository repository, RSSItem rssItem) throws IllegalAccessException {
        return repository.convert(rssItem);
    }

    /**
     * Turns a description made of "Key: value" lines into a JSON object of trimmed strings, which
     * convert reads Location from.
     */
    private JsonObject parseDescription(String description) {

        // Splits on "\n" only; the trim below removes a trailing "\r" from Windows line ends.
        List<String> lines = StringsKt.split(description, new String[]{"\n"}, false, 0);
        JsonObject fields = new JsonObject();

        for (String line : lines) {
            // Empty lines are skipped; a line holding only spaces is not, and without a colon it
            // fails below.
            if (line.length() > 0) {
                // Limit 2 splits at the first colon only: "Location: J1: north" gives key
                // "Location" and value "J1: north". A line with no colon yields one part, so
                // get(1) throws IndexOutOfBoundsException.
                List<String> linePair = StringsKt.split(line, new char[]{':'}, false, 2);
                // A repeated key overwrites the earlier value, so the last line wins.
                fields.addProperty(StringsKt.trim(linePair.get(0)).toString(), StringsKt.trim(linePair.get(1)).toString());
            }

        }
        return fields;
    }

    /**
     * Looks the incident up by its text id in the cache only; no network request is made.
     */
    public Incident getIncident(String textId) {
        return cache.findIncident(textId);
    }

    /**
     * Reads from the cache only, never from the network.
     */
    public List<Incident> getIncidents() {
        return cache.getAllIncidents();
    }

    /**
     * Count of cached incidents; loadFeed compares it with the fetched count to decide on a
     * reload.
     */
    public int getCount() {
        return cache.countIncidents();
    }

    public static IncidentRepository getInstance() {
        return instance;
    }

    public static void setInstance(IncidentRepository aInstance) {
        instance = aInstance;
    }

    /**
     * Created through the marker constructor with null, which only calls the private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized on the Companion class, so two concurrent first calls through obtain cannot
         * both create a repository. Later calls return the stored instance whatever context they
         * pass.
         */
        public static synchronized IncidentRepository obtain(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (getInstance() == null) {
                setInstance(new IncidentRepository(context));
            }
            IncidentRepository repository = getInstance();
            Intrinsics.checkNotNull(repository);
            return repository;
        }

        /**
         * Marker-taking constructor used for the static Companion field; it only delegates.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
