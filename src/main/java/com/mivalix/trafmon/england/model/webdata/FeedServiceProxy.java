/*
 * Declares a Retrofit service interface that fetches traffic RSS feeds as XML and turns each
 * response into an RSSFeed. Retrofit builds the implementation at run time and resolves each
 * relative path against FEED_DATA_SVC_ENDPOINT, so a request goes to the base address plus that
 * path. Every load method takes no arguments and is tied to one fixed path constant, so it always
 * fetches the same document. The TrafmonService enum holds one display name for each feed but
 * carries no path or method. Callers must pair a constant with its load method themselves.
 */
package com.mivalix.trafmon.england.model.webdata;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;

/**
 * The interface representing a proxy service client for the HighwaysEngland Traffmon (Traffic Monitoring) RSS Feed.
 * <p>
 * The service contains the web feeds under the 'feeds/rss' section of the base url.
 * <p>
 * Regional feeds
 * - "feeds/rss/UnplannedEvents/South%20East.xml" - Current Incidents, South East only
 * <p>
 * <p>
 * Road feeds
 * - "feeds/rss/UnplannedEvents/A1.xml" - Current Incidents on A1 only
 * - "feeds/rss/UnplannedEvents/A1(M).xml" - Current Incidents on A1(M) only
 * - "feeds/rss/CurrentAndFutureEvents/M2.xml" - Planned Roadworks on M2 only
 * - "feeds/rss/AllEvents/A1(M).xml" - All current major events on A1(M) only
 */
public interface FeedServiceProxy {

    /* Service endpoint base address */
    String FEED_DATA_SVC_ENDPOINT = "https://m.highwaysengland.co.uk/";

    /* Query parameter names */
    String CAMERA_ID_PARAMETER = "cameraId";
    /**
     * Query parameter names. All fields in an interface are implicitly public static final, so
     * these are shared constants. None of the load methods below declares a parameter, so nothing
     * here sends these names with a request.
     */
    String REGION_PARAMETER = "region";
    String GUID_PARAMETER = "guid";

    /**
     * One constant per feed: the national incidents feed, seven regions times three feed kinds,
     * and fourteen roads times three, 64 in all. That is the same as the number of load methods.
     * Constant names follow the method names, for example SOUTH_EAST_REGION_PLANNED_ROADWORKS and
     * loadSouthEastRegionPlannedRoadworks. The enum stores only a display name, so adding a feed
     * means adding a path constant, a load method and a constant here, each kept in step by hand.
     */
    enum TrafmonService {
        ALL_REGION_CURRENT_INCIDENTS("All Region Current Incidents"),
        SOUTH_EAST_REGION_CURRENT_INCIDENTS("South East Region Current Incidents"),
        SOUTH_WEST_REGION_CURRENT_INCIDENTS("South West Region Current Incidents"),
        EASTERN_REGION_CURRENT_INCIDENTS("Eastern Region Current Incidents"),
        WEST_MIDLANDS_REGION_CURRENT_INCIDENTS("West Midlands Region Current Incidents"),
        EAST_MIDLANDS_REGION_CURRENT_INCIDENTS("East Midlands Region Current Incidents"),
        NORTH_WEST_REGION_CURRENT_INCIDENTS("North West Region Current Incidents"),
        NORTH_EAST_REGION_CURRENT_INCIDENTS("North East Region Current Incidents"),
        SOUTH_EAST_REGION_PLANNED_ROADWORKS("South East Region Planned Roadworks"),
        SOUTH_WEST_REGION_PLANNED_ROADWORKS("South West Region Planned Roadworks"),
        EASTERN_REGION_PLANNED_ROADWORKS("Eastern Region Planned Roadworks"),
        WEST_MIDLANDS_REGION_PLANNED_ROADWORKS("West Midlands Region Planned Roadworks"),
        EAST_MIDLANDS_REGION_PLANNED_ROADWORKS("East Midlands Region Planned Roadworks"),
        NORTH_WEST_REGION_PLANNED_ROADWORKS("North West Region Planned Roadworks"),
        NORTH_EAST_REGION_PLANNED_ROADWORKS("North East Region Planned Roadworks"),
        SOUTH_EAST_REGION_ALL_EVENTS("South East Region All Events"),
        SOUTH_WEST_REGION_ALL_EVENTS("South West Region All Events"),
        EASTERN_REGION_ALL_EVENTS("Eastern Region All Events"),
        WEST_MIDLANDS_REGION_ALL_EVENTS("West Midlands Region All Events"),
        EAST_MIDLANDS_REGION_ALL_EVENTS("East Midlands Region All Events"),
        NORTH_WEST_REGION_ALL_EVENTS("North West Region All Events"),
        NORTH_EAST_REGION_ALL_EVENTS("North East Region All Events"),
        /**
         * Road constants write A1(M) as A1_M because parentheses cannot appear in a Java
         * identifier. The display name "A1 M Road ..." follows the identifier, not the "A1(M)"
         * spelling used in the path.
         */
        A1_ROAD_CURRENT_INCIDENTS("A1 Road Current Incidents"),
        A1_M_ROAD_CURRENT_INCIDENTS("A1 M Road Current Incidents"),
        M25_ROAD_CURRENT_INCIDENTS("M25 Road Current Incidents"),
        M1_ROAD_CURRENT_INCIDENTS("M1 Road Current Incidents"),
        M2_ROAD_CURRENT_INCIDENTS("M2 Road Current Incidents"),
        M3_ROAD_CURRENT_INCIDENTS("M3 Road Current Incidents"),
        M4_ROAD_CURRENT_INCIDENTS("M4 Road Current Incidents"),
        M5_ROAD_CURRENT_INCIDENTS("M5 Road Current Incidents"),
        M6_ROAD_CURRENT_INCIDENTS("M6 Road Current Incidents"),
        M40_ROAD_CURRENT_INCIDENTS("M40 Road Current Incidents"),
        M42_ROAD_CURRENT_INCIDENTS("M42 Road Current Incidents"),
        M60_ROAD_CURRENT_INCIDENTS("M60 Road Current Incidents"),
        M62_ROAD_CURRENT_INCIDENTS("M62 Road Current Incidents"),
        M621_ROAD_CURRENT_INCIDENTS("M621 Road Current Incidents"),
        A1_ROAD_PLANNED_ROADWORKS("A1 Road Planned Roadworks"),
        A1_M_ROAD_PLANNED_ROADWORKS("A1 M Road Planned Roadworks"),
        M25_ROAD_PLANNED_ROADWORKS("M25 Road Planned Roadworks"),
        M1_ROAD_PLANNED_ROADWORKS("M1 Road Planned Roadworks"),
        M2_ROAD_PLANNED_ROADWORKS("M2 Road Planned Roadworks"),
        M3_ROAD_PLANNED_ROADWORKS("M3 Road Planned Roadworks"),
        M4_ROAD_PLANNED_ROADWORKS("M4 Road Planned Roadworks"),
        M5_ROAD_PLANNED_ROADWORKS("M5 Road Planned Roadworks"),
        M6_ROAD_PLANNED_ROADWORKS("M6 Road Planned Roadworks"),
        M40_ROAD_PLANNED_ROADWORKS("M40 Road Planned Roadworks"),
        M42_ROAD_PLANNED_ROADWORKS("M42 Road Planned Roadworks"),
        M60_ROAD_PLANNED_ROADWORKS("M60 Road Planned Roadworks"),
        M62_ROAD_PLANNED_ROADWORKS("M62 Road Planned Roadworks"),
        M621_ROAD_PLANNED_ROADWORKS("M621 Road Planned Roadworks"),
        A1_ROAD_ALL_EVENTS("A1 Road All Events"),
        A1_M_ROAD_ALL_EVENTS("A1 M Road All Events"),
        M25_ROAD_ALL_EVENTS("M25 Road All Events"),
        M1_ROAD_ALL_EVENTS("M1 Road All Events"),
        M2_ROAD_ALL_EVENTS("M2 Road All Events"),
        M3_ROAD_ALL_EVENTS("M3 Road All Events"),
        M4_ROAD_ALL_EVENTS("M4 Road All Events"),
        M5_ROAD_ALL_EVENTS("M5 Road All Events"),
        M6_ROAD_ALL_EVENTS("M6 Road All Events"),
        M40_ROAD_ALL_EVENTS("M40 Road All Events"),
        M42_ROAD_ALL_EVENTS("M42 Road All Events"),
        M60_ROAD_ALL_EVENTS("M60 Road All Events"),
        M62_ROAD_ALL_EVENTS("M62 Road All Events"),
        M621_ROAD_ALL_EVENTS("M621 Road All Events");

        /**
         * Human-readable label fixed when the constant is created. It is not used to build any
         * request path, so renaming it changes nothing about which URL is fetched.
         */
        private final String feedName;

        /**
         * Enum constructors are implicitly private, so this runs once per constant when the enum
         * class is initialised. The argument is stored unchanged.
         */
        TrafmonService(String name) {
            feedName = name;
        }

        /**
         * Returns the label given at construction, for example "M25 Road All Events" for
         * M25_ROAD_ALL_EVENTS. It is never null, because every constant above passes a string
         * literal.
         */
        public String getFeedName() {
            return feedName;
        }
    }

    /**
     * Get the RSS Feed for all current incidents reported on all regions.
     */

//    Current National Incidents Feed
    String ALL_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents.xml";

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(ALL_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadAllRegionCurrentIncidents();

//    Current Regional Incidents Feed
    String SOUTH_EAST_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/South%20East.xml";
    String SOUTH_WEST_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/South%20West.xml";
    String EASTERN_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/Eastern.xml";
    String WEST_MIDLANDS_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/West%20Midlands.xml";
    String EAST_MIDLANDS_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/East%20Midlands.xml";
    String NORTH_WEST_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/North%20West.xml";
    String NORTH_EAST_REGION_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/North%20East.xml";

    /**
     * The seven regional incident methods differ only in the path constant they use. The relative
     * path has no leading slash, so it is appended below the base address, which ends in '/' as
     * Retrofit requires.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(SOUTH_EAST_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadSouthEastRegionCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(SOUTH_WEST_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadSouthWestRegionCurrentIncidents();

    /**
     * Eastern is a single word, so its path needs no encoded space. It follows the same request
     * and conversion rules as its neighbours.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(EASTERN_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadEasternRegionCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(WEST_MIDLANDS_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadWestMidlandsRegionCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(EAST_MIDLANDS_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadEastMidlandsRegionCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(NORTH_WEST_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadNorthWestRegionCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(NORTH_EAST_REGION_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadNorthEastRegionCurrentIncidents();

//    Current Planned Roadworks Regional Feed
    String SOUTH_EAST_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/South%20East.xml";
    /**
     * Planned roadworks use the CurrentAndFutureEvents folder, while current incidents use
     * UnplannedEvents. A region's file name is the same in both folders, so only the folder
     * segment sets which kind of events a request returns.
     */
    String SOUTH_WEST_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/South%20West.xml";
    String EASTERN_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/Eastern.xml";
    String WEST_MIDLANDS_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/West%20Midlands.xml";
    String EAST_MIDLANDS_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/East%20Midlands.xml";
    String NORTH_WEST_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/North%20West.xml";
    String NORTH_EAST_REGION_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/North%20East.xml";

    /**
     * Returns an unexecuted Call for the South East roadworks feed. As with every method here,
     * running it twice needs a fresh Call from clone() or another call to this method.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(SOUTH_EAST_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadSouthEastRegionPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(SOUTH_WEST_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadSouthWestRegionPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(EASTERN_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadEasternRegionPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(WEST_MIDLANDS_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadWestMidlandsRegionPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(EAST_MIDLANDS_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadEastMidlandsRegionPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(NORTH_WEST_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadNorthWestRegionPlannedRoadworks();

    /**
     * This is the last regional roadworks method. Its region part, North%20East, must match the
     * spelling used in the matching incidents and all-events paths, or the feeds will no longer
     * line up per region.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(NORTH_EAST_REGION_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadNorthEastRegionPlannedRoadworks();

//    Current All Events Regional Feed
    String SOUTH_EAST_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/South%20East.xml";
    /**
     * All-events paths use the AllEvents folder with the same region file names. Each region
     * therefore has three URLs that differ only in the folder segment: UnplannedEvents,
     * CurrentAndFutureEvents and AllEvents.
     */
    String SOUTH_WEST_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/South%20West.xml";
    String EASTERN_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/Eastern.xml";
    String WEST_MIDLANDS_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/West%20Midlands.xml";
    String EAST_MIDLANDS_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/East%20Midlands.xml";
    String NORTH_WEST_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/North%20West.xml";
    String NORTH_EAST_REGION_ALL_EVENTS_PATH = "feeds/rss/AllEvents/North%20East.xml";

    /**
     * Returns a Call for the South East all-events feed, with the same headers and RSSFeed
     * conversion as the incident and roadworks methods.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(SOUTH_EAST_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadSouthEastRegionAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(SOUTH_WEST_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadSouthWestRegionAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(EASTERN_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadEasternRegionAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(WEST_MIDLANDS_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadWestMidlandsRegionAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(EAST_MIDLANDS_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadEastMidlandsRegionAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(NORTH_WEST_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadNorthWestRegionAllEvents();

    /**
     * This completes the 21 regional methods: seven regions times three feed kinds, each backed by
     * its own constant above.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(NORTH_EAST_REGION_ALL_EVENTS_PATH)
    Call<RSSFeed> loadNorthEastRegionAllEvents();

    /* Current feeds for NAMED motorways/roads */
//    Current Road Incidents Feeds
    String A1_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/A1.xml";
    /**
     * The A1(M) path keeps literal parentheses. They are legal in a URL path, so Retrofit passes
     * them through when it resolves against the base address. The identifier spells the road A1_M,
     * and that mapping is the only place the two spellings are tied together.
     */
    String A1_M_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/A1(M).xml";
    String M25_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M25.xml";
    String M1_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M1.xml";
    String M2_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M2.xml";
    String M3_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M3.xml";
    String M4_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M4.xml";
    String M5_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M5.xml";
    String M6_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M6.xml";
    String M40_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M40.xml";
    String M42_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M42.xml";
    String M60_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M60.xml";
    String M62_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M62.xml";
    String M621_ROAD_CURRENT_INCIDENTS_PATH = "feeds/rss/UnplannedEvents/M621.xml";

    /**
     * The road incident methods share one pattern: a fixed road path, the same two headers, and a
     * lazy Call<RSSFeed> with no parameters. Adding a road means a new constant, a new method and
     * three enum constants.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(A1_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadA1RoadCurrentIncidents();

    /**
     * Requests the A1(M) incidents file. loadA1RoadCurrentIncidents requests A1.xml, so the two
     * roads are separate feeds even though their names share a prefix.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(A1_M_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadA1MRoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M25_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM25RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M1_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM1RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M2_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM2RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M3_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM3RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M4_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM4RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M5_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM5RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M6_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM6RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M40_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM40RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M42_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM42RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M60_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM60RoadCurrentIncidents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M62_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM62RoadCurrentIncidents();

    /**
     * This is the last road incidents method. M621 has its own file and is not folded into M62, so
     * each needs its own call.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M621_ROAD_CURRENT_INCIDENTS_PATH)
    Call<RSSFeed> loadM621RoadCurrentIncidents();

//    Current Road Planned Roadworks Feeds
    String A1_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/A1.xml";
    /**
     * Road roadworks paths reuse the CurrentAndFutureEvents folder from the regional section,
     * keyed by road instead of region. A1(M) again keeps its parentheses in the file name.
     */
    String A1_M_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/A1(M).xml";
    String M25_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M25.xml";
    String M1_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M1.xml";
    String M2_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M2.xml";
    String M3_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M3.xml";
    String M4_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M4.xml";
    String M5_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M5.xml";
    String M6_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M6.xml";
    String M40_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M40.xml";
    String M42_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M42.xml";
    String M60_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M60.xml";
    String M62_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M62.xml";
    String M621_ROAD_PLANNED_ROADWORKS_PATH = "feeds/rss/CurrentAndFutureEvents/M621.xml";

    /**
     * Returns a Call for planned roadworks on the A1. The response body is converted into an
     * RSSFeed the same way as for the incident feeds.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(A1_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadA1RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(A1_M_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadA1MRoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M25_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM25RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M1_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM1RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M2_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM2RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M3_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM3RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M4_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM4RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M5_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM5RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M6_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM6RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M40_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM40RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M42_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM42RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M60_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM60RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M62_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM62RoadPlannedRoadworks();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M621_ROAD_PLANNED_ROADWORKS_PATH)
    Call<RSSFeed> loadM621RoadPlannedRoadworks();

//    Current Road All Events Feeds
    String A1_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/A1.xml";
    /**
     * Road all-events paths complete the three-folder pattern for each of the fourteen roads. As
     * with the others, the strings are constants so they can be used as annotation values.
     */
    String A1_M_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/A1(M).xml";
    String M25_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M25.xml";
    String M1_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M1.xml";
    String M2_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M2.xml";
    String M3_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M3.xml";
    String M4_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M4.xml";
    String M5_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M5.xml";
    String M6_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M6.xml";
    String M40_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M40.xml";
    String M42_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M42.xml";
    String M60_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M60.xml";
    String M62_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M62.xml";
    String M621_ROAD_ALL_EVENTS_PATH = "feeds/rss/AllEvents/M621.xml";

    /**
     * Returns a Call for every event on the A1. It is one of 42 road methods: fourteen roads times
     * three feed kinds.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(A1_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadA1RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(A1_M_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadA1MRoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M25_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM25RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M1_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM1RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M2_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM2RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M3_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM3RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M4_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM4RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M5_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM5RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M6_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM6RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M40_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM40RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M42_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM42RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M60_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM60RoadAllEvents();

    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M62_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM62RoadAllEvents();

    /**
     * This is the final load method. Like every method in the interface, it builds a fresh,
     * unexecuted Call on each invocation, so callers may call it again instead of cloning a Call
     * that has already run.
     */
    @Headers({"Content-Type: application/xml;charset=utf-8", "Accept: application/xml"})
    @GET(M621_ROAD_ALL_EVENTS_PATH)
    Call<RSSFeed> loadM621RoadAllEvents();
}
