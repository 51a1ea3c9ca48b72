/*
 * Gathers static helpers for an Android app: pixel conversion, fragment lookup, shared-preference
 * reads and writes, intents for sharing, maps and street-level views, reflection-based text
 * output, ad loading, slide animations and a Play services check. Three lookups turn a category
 * text, a filter name or a navigation menu id into a filter or its icon: the category lookup tests
 * specs by pattern in list order, the name lookup can return null, and the menu lookup falls back
 * to AllFilter. putPreference and getPreference must be used with the same file, key and value
 * type, because the getter is chosen from the type of the default. toJson writes an object's
 * fields as two parallel JSON arrays, and toDisplayString expands that same shape from any field
 * whose name contains Data1, so the fieldNames and fieldValues keys must stay in step between
 * them. The helpers keep no state of their own, but loadAdView changes the ads library's
 * process-wide request configuration each time it runs.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mivalix.trafmon.england.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.filter.AllFilter;
import app.filter.CarLotsBand0Filter;
import app.filter.CarLotsBand1Filter;
import app.filter.CarLotsBand2Filter;
import app.filter.CarLotsBand3Filter;
import app.filter.CarparkMarinaFilter;
import app.filter.CarparkOrchardFilter;
import app.filter.CollisionFilter;
import app.filter.DebrisFilter;
import app.filter.DetourFilter;
import app.filter.DisabledInRoadwayFilter;
import app.filter.EmergencyRoadworkFilter;
import app.filter.FilterSpec;
import app.filter.HarbourfrontFilter;
import app.filter.HeavyTrafficFilter;
import app.filter.HeavyVehicleLotsBand0Filter;
import app.filter.HeavyVehicleLotsBand1Filter;
import app.filter.HeavyVehicleLotsBand2Filter;
import app.filter.HeavyVehicleLotsBand3Filter;
import app.filter.IncidentFilter;
import app.filter.JurongLakeDistrictFilter;
import app.filter.MotorcycleLotsBand0Filter;
import app.filter.MotorcycleLotsBand1Filter;
import app.filter.MotorcycleLotsBand2Filter;
import app.filter.MotorcycleLotsBand3Filter;
import app.filter.PoliceActivityFilter;
import app.filter.RoadClosureEastFilter;
import app.filter.RoadClosureEastWestFilter;
import app.filter.RoadClosureFilter;
import app.filter.RoadClosureInnerLoopFilter;
import app.filter.RoadClosureNorthFilter;
import app.filter.RoadClosureNorthSouthFilter;
import app.filter.RoadClosureOuterLoopFilter;
import app.filter.RoadClosureSouthFilter;
import app.filter.RoadClosureWestFilter;
import app.filter.RoadworkFilter;
import app.filter.TrafficIncidentFilter;
import app.filter.UtilityFilter;
import app.filter.VehicleFireFilter;
import app.filter.WeatherClosureFilter;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

/**
 * AppUtils holds only the shared Companion instance. The helpers are static methods of the nested
 * Companion class, so they run without that instance and keep nothing between calls.
 */
public final class AppUtils {
    /**
     * Null fills the marker parameter of the public constructor, which only forwards to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        /**
         * The marker parameter only opens the private constructor to outside code; its value is
         * never read.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * The result depends on the display density of the context's resources, so the same dp
         * value gives different pixel counts on different screens. At density 1.0 the dp value
         * comes back unchanged.
         */
        public static int dpToPx(Context context, int dp) {
            Resources resources = context.getResources();
            // The result is truncated, so 16 dp at density 2.75 gives
            // 44 px.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
        }

        /**
         * Only the activity's own support fragment manager is searched, not the child managers of
         * its fragments. The result is null when no fragment carries the tag.
         */
        public static Fragment findFragmentByTag(FragmentActivity activity, String tag) {
            return activity.getSupportFragmentManager().findFragmentByTag(tag);
        }

        /**
         * The spec list is rebuilt and each pattern compiled anew on every call. The specs are
         * then tested in list order with a case-insensitive partial match, so the first spec whose
         * pattern occurs anywhere in the category decides the icon. Because the first match
         * returns, an earlier spec wins over any later one whose pattern also matches, and that
         * matters for the general RoadClosureFilter placed after the directional road-closure
         * specs. When nothing matches, the generic incidents icon is returned.
         */
        public static int getCategoryIconRes(String category) {
            for (FilterSpec filterSpec : CollectionsKt.listOf(new FilterSpec[]{CollisionFilter.Companion, DisabledInRoadwayFilter.Companion, DebrisFilter.Companion, EmergencyRoadworkFilter.Companion, PoliceActivityFilter.Companion, RoadworkFilter.Companion, UtilityFilter.Companion, VehicleFireFilter.Companion, WeatherClosureFilter.Companion, RoadClosureInnerLoopFilter.Companion, RoadClosureOuterLoopFilter.Companion, RoadClosureEastWestFilter.Companion, RoadClosureNorthSouthFilter.Companion, RoadClosureEastFilter.Companion, RoadClosureWestFilter.Companion, RoadClosureNorthFilter.Companion, RoadClosureSouthFilter.Companion, RoadClosureFilter.Companion, TrafficIncidentFilter.Companion, HeavyTrafficFilter.Companion, DetourFilter.Companion, CarLotsBand0Filter.Companion, CarLotsBand1Filter.Companion, CarLotsBand2Filter.Companion, CarLotsBand3Filter.Companion, HeavyVehicleLotsBand0Filter.Companion, HeavyVehicleLotsBand1Filter.Companion, HeavyVehicleLotsBand2Filter.Companion, HeavyVehicleLotsBand3Filter.Companion, MotorcycleLotsBand0Filter.Companion, MotorcycleLotsBand1Filter.Companion, MotorcycleLotsBand2Filter.Companion, MotorcycleLotsBand3Filter.Companion, HarbourfrontFilter.Companion, JurongLakeDistrictFilter.Companion, CarparkMarinaFilter.Companion, CarparkOrchardFilter.Companion})) {
                if (new Regex(filterSpec.getPattern(), RegexOption.IGNORE_CASE).containsMatchIn(category)) {
                    return filterSpec.getIconRes();
                }
            }
            return R.drawable.ic_traffic_incidents;
        }

        /**
         * The name is compared with each filter's getName in a fixed order, AllFilter first, and a
         * new instance of the first match is returned; every comparison creates a throwaway
         * instance. Names must match exactly, including case. Any name that matches no filter
         * yields null, so callers must handle a null result, unlike getFilterForMenuId.
         */
        public static IncidentFilter getFilterByName(String filterName) {
            if (Intrinsics.areEqual(filterName, new AllFilter().getName())) {
                return new AllFilter();
            }
            if (Intrinsics.areEqual(filterName, new CollisionFilter().getName())) {
                return new CollisionFilter();
            }
            if (Intrinsics.areEqual(filterName, new DisabledInRoadwayFilter().getName())) {
                return new DisabledInRoadwayFilter();
            }
            if (Intrinsics.areEqual(filterName, new DebrisFilter().getName())) {
                return new DebrisFilter();
            }
            if (Intrinsics.areEqual(filterName, new EmergencyRoadworkFilter().getName())) {
                return new EmergencyRoadworkFilter();
            }
            if (Intrinsics.areEqual(filterName, new PoliceActivityFilter().getName())) {
                return new PoliceActivityFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureInnerLoopFilter().getName())) {
                return new RoadClosureInnerLoopFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureOuterLoopFilter().getName())) {
                return new RoadClosureOuterLoopFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureFilter().getName())) {
                return new RoadClosureFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureEastFilter().getName())) {
                return new RoadClosureEastFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureEastWestFilter().getName())) {
                return new RoadClosureEastWestFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureNorthFilter().getName())) {
                return new RoadClosureNorthFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureNorthSouthFilter().getName())) {
                return new RoadClosureNorthSouthFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureSouthFilter().getName())) {
                return new RoadClosureSouthFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadClosureWestFilter().getName())) {
                return new RoadClosureWestFilter();
            }
            if (Intrinsics.areEqual(filterName, new RoadworkFilter().getName())) {
                return new RoadworkFilter();
            }
            if (Intrinsics.areEqual(filterName, new TrafficIncidentFilter().getName())) {
                return new TrafficIncidentFilter();
            }
            if (Intrinsics.areEqual(filterName, new UtilityFilter().getName())) {
                return new UtilityFilter();
            }
            if (Intrinsics.areEqual(filterName, new VehicleFireFilter().getName())) {
                return new VehicleFireFilter();
            }
            if (Intrinsics.areEqual(filterName, new WeatherClosureFilter().getName())) {
                return new WeatherClosureFilter();
            }
            if (Intrinsics.areEqual(filterName, new HeavyTrafficFilter().getName())) {
                return new HeavyTrafficFilter();
            }
            if (Intrinsics.areEqual(filterName, new DetourFilter().getName())) {
                return new DetourFilter();
            }
            if (Intrinsics.areEqual(filterName, new CarLotsBand0Filter().getName())) {
                return new CarLotsBand0Filter();
            }
            if (Intrinsics.areEqual(filterName, new CarLotsBand1Filter().getName())) {
                return new CarLotsBand1Filter();
            }
            if (Intrinsics.areEqual(filterName, new CarLotsBand2Filter().getName())) {
                return new CarLotsBand2Filter();
            }
            if (Intrinsics.areEqual(filterName, new CarLotsBand3Filter().getName())) {
                return new CarLotsBand3Filter();
            }
            if (Intrinsics.areEqual(filterName, new HeavyVehicleLotsBand0Filter().getName())) {
                return new HeavyVehicleLotsBand0Filter();
            }
            if (Intrinsics.areEqual(filterName, new HeavyVehicleLotsBand1Filter().getName())) {
                return new HeavyVehicleLotsBand1Filter();
            }
            if (Intrinsics.areEqual(filterName, new HeavyVehicleLotsBand2Filter().getName())) {
                return new HeavyVehicleLotsBand2Filter();
            }
            if (Intrinsics.areEqual(filterName, new HeavyVehicleLotsBand3Filter().getName())) {
                return new HeavyVehicleLotsBand3Filter();
            }
            if (Intrinsics.areEqual(filterName, new MotorcycleLotsBand0Filter().getName())) {
                return new MotorcycleLotsBand0Filter();
            }
            if (Intrinsics.areEqual(filterName, new MotorcycleLotsBand1Filter().getName())) {
                return new MotorcycleLotsBand1Filter();
            }
            if (Intrinsics.areEqual(filterName, new MotorcycleLotsBand2Filter().getName())) {
                return new MotorcycleLotsBand2Filter();
            }
            if (Intrinsics.areEqual(filterName, new MotorcycleLotsBand3Filter().getName())) {
                return new MotorcycleLotsBand3Filter();
            }
            if (Intrinsics.areEqual(filterName, new HarbourfrontFilter().getName())) {
                return new HarbourfrontFilter();
            }
            if (Intrinsics.areEqual(filterName, new JurongLakeDistrictFilter().getName())) {
                return new JurongLakeDistrictFilter();
            }
            if (Intrinsics.areEqual(filterName, new CarparkMarinaFilter().getName())) {
                return new CarparkMarinaFilter();
            }
            if (Intrinsics.areEqual(filterName, new CarparkOrchardFilter().getName())) {
                return new CarparkOrchardFilter();
            }
            return null;
        }

        /**
         * Each call returns a fresh filter object for the menu item id. Any id not listed,
         * including ids of menu items that are not filters, falls to the default branch and
         * returns AllFilter, so the result is never null.
         */
        public static IncidentFilter getFilterForMenuId(int menuId) {
            switch (menuId) {
                case R.id.nav_carpark_c_0:
                    return new CarLotsBand0Filter();
                case R.id.nav_carpark_c_1:
                    return new CarLotsBand1Filter();
                case R.id.nav_carpark_c_2:
                    return new CarLotsBand2Filter();
                case R.id.nav_carpark_c_3:
                    return new CarLotsBand3Filter();
                case R.id.nav_carpark_h_0:
                    return new HeavyVehicleLotsBand0Filter();
                case R.id.nav_carpark_h_1:
                    return new HeavyVehicleLotsBand1Filter();
                case R.id.nav_carpark_h_2:
                    return new HeavyVehicleLotsBand2Filter();
                case R.id.nav_carpark_h_3:
                    return new HeavyVehicleLotsBand3Filter();
                case R.id.nav_carpark_harbfront:
                    return new HarbourfrontFilter();
                case R.id.nav_carpark_jurong_lake_district:
                    return new JurongLakeDistrictFilter();
                case R.id.nav_carpark_marina:
                    return new CarparkMarinaFilter();
                case R.id.nav_carpark_orchard:
                    return new CarparkOrchardFilter();
                case R.id.nav_carpark_y_0:
                    return new MotorcycleLotsBand0Filter();
                case R.id.nav_carpark_y_1:
                    return new MotorcycleLotsBand1Filter();
                case R.id.nav_carpark_y_2:
                    return new MotorcycleLotsBand2Filter();
                case R.id.nav_carpark_y_3:
                    return new MotorcycleLotsBand3Filter();
                case R.id.nav_collision:
                    return new CollisionFilter();
                case R.id.nav_debris:
                    return new DebrisFilter();
                case R.id.nav_detour:
                    return new DetourFilter();
                case R.id.nav_disabled_in_roadway:
                    return new DisabledInRoadwayFilter();
                case R.id.nav_emergency_roadwork:
                    return new EmergencyRoadworkFilter();
                case R.id.nav_heavy_traffic:
                    return new HeavyTrafficFilter();
                case R.id.nav_police_activity:
                    return new PoliceActivityFilter();
                case R.id.nav_road_closure:
                    return new RoadClosureFilter();
                case R.id.nav_road_closure_east:
                    return new RoadClosureEastFilter();
                case R.id.nav_road_closure_east_west:
                    return new RoadClosureEastWestFilter();
                case R.id.nav_road_closure_inner_loop:
                    return new RoadClosureInnerLoopFilter();
                case R.id.nav_road_closure_north:
                    return new RoadClosureNorthFilter();
                case R.id.nav_road_closure_north_south:
                    return new RoadClosureNorthSouthFilter();
                case R.id.nav_road_closure_outer_loop:
                    return new RoadClosureOuterLoopFilter();
                case R.id.nav_road_closure_south:
                    return new RoadClosureSouthFilter();
                case R.id.nav_road_closure_west:
                    return new RoadClosureWestFilter();
                case R.id.nav_roadwork:
                    return new RoadworkFilter();
                case R.id.nav_traffic_incident:
                    return new TrafficIncidentFilter();
                case R.id.nav_utility:
                    return new UtilityFilter();
                case R.id.nav_vehicle_fire:
                    return new VehicleFireFilter();
                case R.id.nav_weather_closure:
                    return new WeatherClosureFilter();
                default:
                    return new AllFilter();
            }
        }

        /**
         * The type of the default value decides which typed getter is used, so the default must
         * have the same type the value was stored with. A Double is read through the float getter
         * because putPreference stores Doubles as floats, so precision beyond float is lost on the
         * round trip. Any other default type, such as Boolean, is returned unchanged without
         * reading the file.
         */
        public static <T> T getPreference(Context context, String preferenceFile, String key, T obj) {
            // MODE_PRIVATE limits the file to this app. The file name and key must match the ones
            // given to putPreference for the stored value to be found.
            SharedPreferences prefs = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE);
            if (obj instanceof Float) {
                return (T) Float.valueOf(prefs.getFloat(key, ((Number) obj).floatValue()));
            }
            if (obj instanceof Double) {
                // Example: a stored 0.1f comes back as the Double 0.10000000149011612 rather than
                // 0.1, because the float is widened exactly as it is.
                return (T) Double.valueOf(prefs.getFloat(key, (float) ((Number) obj).doubleValue()));
            }
            if (obj instanceof Integer) {
                // If the key holds a value of another type, such as a float written for a Double,
                // the typed getter throws ClassCastException instead of returning the default.
                return (T) Integer.valueOf(prefs.getInt(key, ((Number) obj).intValue()));
            }
            if (obj instanceof String) {
                String string = prefs.getString(key, obj.toString());
                return (T) (string != null ? string : obj.toString());
            } else if (obj instanceof Long) {
                return (T) Long.valueOf(prefs.getLong(key, ((Number) obj).longValue()));
            } else {
                return obj;
            }
        }

        public static boolean canHandleIntent(Context ctx, Intent intent) {
            PackageManager packageManager = ctx.getPackageManager();
            // Only activities that accept the default category
            // count. An empty list means startActivity would throw.
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return !resolveInfos.isEmpty();
        }

        /**
         * Builds a plain-text ACTION_SEND intent carrying the subject and body as extras. It is
         * not wrapped in a chooser here, so the caller decides how it is started.
         */
        public static Intent createShareIntent(String content, String subject) {
            return new Intent(Intent.ACTION_SEND).setType("text/plain").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, content);
        }

        /**
         * Builds a geo URI centred on the coordinates, with a q parameter that places a pin named
         * by the label. The coordinate strings are inserted as given, so they must already be in
         * decimal form. Example: label Main St, lat 1.3 and lng 103.8 give
         * geo:1.3,103.8?q=1.3%2C103.8(Main%20St), since Uri.encode escapes the comma and the space
         * but leaves parentheses as they are.
         */
        public static Intent createMapIntent(String label, String latString, String lngString) {
            String geoUri = "geo:" + latString + ',' + lngString;
            String queryUri = geoUri + "?q=" + Uri.encode(latString + "," + lngString + '(' + label + ')');
            // A new task allows starting from a non-activity context.
            return new Intent(Intent.ACTION_VIEW, Uri.parse(queryUri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        /**
         * Opens the street-level view for the coordinates through the google.streetview URI
         * scheme. The fixed cbp and mz parameters are passed unchanged for every location, and
         * NEW_TASK lets a non-activity context start the intent.
         */
        public static Intent createStreetViewIntent(String latString, String lngString) {
            String streetViewUri = "google.streetview:cbll=" + latString + ',' + lngString + "&cbp=0,0.0,0,1.0,0.0&mz=16";
            return new Intent(Intent.ACTION_VIEW, Uri.parse(streetViewUri)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        /**
         * Every field declared by the object's own class is read by reflection, skipping only
         * serialVersionUID and $change, and the names and values are written as two index-aligned
         * JSON string arrays. Inherited fields are left out, static fields are included, and the
         * order is whatever getDeclaredFields returns. Each value is its toString with double
         * quotes removed, and null becomes an empty string. Example: fields name holding a"b and
         * count holding 3 give { "fieldNames":["name","count"],"fieldValues":["ab","3"]}.
         */
        public static String toJson(Object obj) throws IllegalAccessException {
            StringBuilder names = new StringBuilder();
            StringBuilder values = new StringBuilder();
            names.append("{ \"fieldNames\"");
            names.append(":");
            names.append("[");
            values.append("\"fieldValues\"");
            values.append(":");
            values.append("[");
            Field[] fields = obj.getClass().getDeclaredFields();
            Regex regex = new Regex("^serialVersionUID$|^\\$change$");
            // The separator is empty before the first kept field and a comma after it, so both
            // arrays get commas only between entries.
            String separator = "";
            for (Field field : fields) {
                // This lets private fields be read; without it field.get throws
                // IllegalAccessException, which this method declares.
                field.setAccessible(true);
                String fieldName = field.getName();
                if (!regex.matches(fieldName)) {
                    Object objectValue = field.get(obj);
                    String valueString = objectValue != null ? objectValue.toString() : null;
                    if (valueString == null) {
                        valueString = "";
                    }
                    String fieldValue = StringsKt.replace(valueString, "\"", "", false);
                    names.append(separator);
                    values.append(separator);
                    names.append("\"" + fieldName);
                    names.append("\"");
                    values.append("\"" + fieldValue);
                    values.append("\"");
                    separator = ",";
                }
            }
            // The names array is closed and the whole values text appended after it, so one object
            // holds the names first and then the values.
            names.append("],");
            names.append(values.toString());
            names.append("]}");
            return names.toString();
        }

        /**
         * Produces one line per declared field in the form Title Case: value, skipping fields
         * named in the regex, such as id, lat and title, in any letter case. A field whose name
         * contains Data1 in any case must hold text in the shape toJson writes, and each of its
         * stored pairs becomes a line of its own instead of the raw text. Example: a field
         * maxSpeed holding 50 adds the line Max Speed: 50.
         */
        public static String toDisplayString(Object obj) {
            try {
                StringBuilder sb = new StringBuilder();
                Field[] fields = obj.getClass().getDeclaredFields();
                Regex regex = new Regex("^serialVersionUID$|^id$|^lat$|^lng$|^textId$|^title$|^category$|^address$|^description$|^published$|^\\$change$", RegexOption.IGNORE_CASE);
                int length = fields.length;
                for (int i = 0; i < length; i++) {
                    Field field = fields[i];
                    field.setAccessible(true);
                    String fieldName = field.getName();
                    // The value is read before the name check, so skipped fields are read as well.
                    // A null value, or a toString that returns null, prints as empty.
                    Object objectValue = field.get(obj);
                    String fieldValue = "";
                    if (objectValue != null) {
                        String valueString = objectValue.toString();
                        if (valueString != null) {
                            fieldValue = valueString;
                        }
                    }
                    if (!regex.matches(fieldName)) {
                        if (StringsKt.contains(fieldName, "Data1", true)) {
                            // Empty text or text that is not a JSON object makes this constructor
                            // throw, and that ends the whole call. The values array must be at
                            // least as long as the names array, or get(j) throws.
                            JSONObject data1 = new JSONObject(fieldValue);
                            JSONArray valueNames = data1.getJSONArray("fieldNames");
                            JSONArray valueValues = data1.getJSONArray("fieldValues");
                            int len = valueNames.length();
                            for (int j = 0; j < len; j++) {
                                sb.append(toTitleCase(valueNames.get(j).toString()) + ": " + valueValues.get(j).toString());
                                StringsKt.appendln(sb);
                            }
                        } else {
                            sb.append(toTitleCase(fieldName) + ": " + fieldValue);
                            StringsKt.appendln(sb);
                        }
                    }
                }
                return sb.toString();
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        /**
         * The test device ids come from a string-array resource and are set as the ads library's
         * global request configuration, which also applies to every later request in the process.
         * One ad is then loaded into the view. When personalized is false, the npa extra set to 1
         * is attached through the AdMob adapter, so the request asks for non-personalized ads.
         */
        public static void loadAdView(Context context, AdView adView, boolean personalized) {
            String[] stringArray = context.getResources().getStringArray(R.array.test_devices);
            List<String> devices = ArraysKt.asList(stringArray);
            RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().setTestDeviceIds(devices).build();
            MobileAds.setRequestConfiguration(requestConfiguration);
            AdRequest.Builder builder = new AdRequest.Builder();
            if (!personalized) {
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            }
            adView.loadAd(builder.build());
        }

        /**
         * The setter is chosen by the value's runtime type. Doubles are narrowed to float, so
         * 1.23456789012 is stored as about 1.2345679. A value of any other type, including Boolean
         * and null, writes nothing, though apply still runs. apply updates the in-memory
         * preferences at once and writes the file in the background, so a getPreference call right
         * after sees the new value.
         */
        public static void putPreference(Context context, String preferenceFile, String key, Object obj) {
            SharedPreferences.Editor editor = context.getSharedPreferences(preferenceFile, Context.MODE_PRIVATE).edit();
            if (obj instanceof String) {
                editor.putString(key, (String) obj);
            } else if (obj instanceof Double) {
                editor.putFloat(key, (float) ((Number) obj).doubleValue());
            } else if (obj instanceof Integer) {
                editor.putInt(key, ((Number) obj).intValue());
            } else if (obj instanceof Long) {
                editor.putLong(key, ((Number) obj).longValue());
            } else if (obj instanceof Float) {
                editor.putFloat(key, ((Number) obj).floatValue());
            }
            editor.apply();
        }

        /**
         * Splits a camel-case identifier into words, capitalises the first character and collapses
         * repeated spaces. The pattern has three zero-width alternatives: before the last capital
         * of a run of capitals that starts a new word (URLValue to URL Value), before any capital
         * that follows a non-capital (maxSpeed to max Speed), and after a letter that is followed
         * by a non-letter (lots2 to lots 2).
         */
        public static String toTitleCase(String s) {
            String regex = String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])", "(?<=[A-Za-z])(?=[^A-Za-z])");
            // Insert a space at every word boundary of the camel-case name
            String spaced = new Regex(regex).replace(s, " ");
            // s must not be empty, because substring(0, 1) throws on an empty string. Example:
            // heavyVehicleLots2 becomes heavy Vehicle Lots 2 after the split and then Heavy
            // Vehicle Lots 2.
            String first = spaced.substring(0, 1);
            String firstUpper = first.toUpperCase();
            String rest = spaced.substring(1);
            // The second and third alternatives also fire around a space that is already there, so
            // Max Speed first becomes Max   Speed. This step folds such runs back to one space,
            // but only after the first character.
            return firstUpper + new Regex(" +").replace(rest, " ");
        }

        /**
         * Slides the view vertically by its own height: showing moves it down from one height
         * above its place, and hiding moves it back up. Example: at a height of 120 px, showing
         * animates the offset from -120 to 0 over 300 ms. A view that has not been laid out yet
         * has height 0, so it appears or vanishes without visible movement. The animation only
         * moves the drawing and never the layout position, which is why hiding ends by setting the
         * view GONE through the listener.
         */
        public static void animateVisibility(View v, boolean show) {
            float fromY = show ? -v.getHeight() : 0.0f;
            float toY = show ? 0.0f : -v.getHeight();
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
            if (show) {
                // It is set before the animation starts so the view is
                // drawn while sliding in.
                v.setVisibility(View.VISIBLE);
            } else {
                translateAnimation.setAnimationListener(new AnimationListener(v));
            }
            translateAnimation.setDuration(300L);
            // With factor 0.5 the curve, t raised to 2 times the factor, is just t, so the slide
            // moves at constant speed.
            translateAnimation.setInterpolator(new AccelerateInterpolator(0.5f));
            v.startAnimation(translateAnimation);
        }

        /**
         * Underlines the text while it can be tapped and shows it plain otherwise.
         */
        public static void setClickableStyle(TextView textView, boolean clickable) {
            if (clickable) {
                // OR sets only the underline bit and keeps the other paint flags, such as
                // anti-aliasing, so calling this twice changes nothing more.
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                // AND with the complement clears only the underline bit, so a view that was never
                // underlined stays as it was.
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        /**
         * Returns null when Play services are available, so callers must check for null before
         * showing a dialog. Otherwise the library builds a dialog for the result code. The request
         * code 1 is what the activity's onActivityResult receives if the user acts on that dialog.
         */
        public static Dialog getPlayServicesErrorDialog(Activity activity) {
            GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
            int resultCode = playServices.isGooglePlayServicesAvailable(activity);
            if (resultCode != ConnectionResult.SUCCESS) {
                return playServices.getErrorDialog(activity, resultCode, 1);
            }
            return null;
        }

        // Rethrows checked exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            // Because of generic erasure, this cast makes no check at run time, so the original
            // throwable leaves as it is. At the call site T is inferred as an unchecked type, so
            // the compiler asks for no throws clause. The RuntimeException return type only lets
            // callers write throw sneakyThrow(e); the method never returns.
            throw (T) thrown;
        }

        /**
         * Sets the view GONE once a hide slide finishes and keeps a reference to the view for as
         * long as the animation runs. The start and repeat callbacks stay empty because only the
         * end matters here.
         */
        public static final class AnimationListener implements Animation.AnimationListener {
            final View view;

            AnimationListener(View view) {
                this.view = view;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hidden view also stops taking layout space.
                this.view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        }
    }
}
