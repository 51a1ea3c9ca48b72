/*
 * Shows one incident as a read-only preference list. onCreatePreferences reads the text id from
 * the fragment's arguments and loads the incident from IncidentRepository. buildDetailsScreen
 * turns the incident into rows: a coordinates row first, then one row per declared field of
 * Incident found by reflection. Fields whose names contain Data1 are expanded from their JSON into
 * one row per header and value. Checked exceptions from reflection and JSON parsing escape
 * unchecked through sneakyThrow.
 */
package app.map;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import app.incidents.IncidentRepository;
import app.util.AppUtils;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.RegexOption;
import kotlin.text.StringsKt;

/**
 * Displays detailed information about a single incident.
 */
public final class IncidentDetailsFragment extends PreferenceFragmentCompat {

    /**
     * The companion exposes textIdKey, the argument key under which the incident's text id must be
     * passed.
     */
    public static final Companion Companion = new Companion(null);
    private static final String textIdKey;

    /**
     * Pairs headers and values by index, for as many entries as jsonHeaders holds. Extra values
     * are ignored, while fewer values make get throw JSONException. Headers are title-cased by
     * AppUtils to become row titles, and values become summaries.
     */
    private final void addDataFields(PreferenceScreen root, JSONArray jsonHeaders, JSONArray jsonValues) throws JSONException {
        int dataSize = jsonHeaders.length();

        for (int i = 0; i < dataSize; ++i) {
            String header = jsonHeaders.get(i).toString();
            String value = jsonValues.get(i).toString();

            Preference preference = new Preference(this.getContext());
            preference.setTitle((AppUtils.Companion.toTitleCase(header)));
            preference.setSummary((value));
            preference.setSelectable(false);
            root.addPreference(preference);
        }
    }

    private final PreferenceScreen buildDetailsScreen(Incident incident) {
        try {
            PreferenceScreen root = this.getPreferenceManager().createPreferenceScreen(this.getContext());

            Preference locationPreview = new Preference(this.getContext());
            locationPreview.setTitle(("Coordinates (lat, lng)"));
            locationPreview.setSummary((incident.getLat() + ", " + incident.getLng()));
            locationPreview.setSelectable(false);
            root.addPreference(locationPreview);

            // Every declared field of the incident becomes one entry
            Field[] fields = Incident.class.getDeclaredFields();
            // Rows after the coordinates follow the order of getDeclaredFields, which Java does
            // not specify, so their order is not guaranteed.
            int i = 0;
            int length = fields.length;

            while (i < length) {
                Field field = fields[i];
                ++i;

                // setAccessible lets private fields be read; without it, field.get throws
                // IllegalAccessException for them.
                field.setAccessible(true);
                Object valueObj = field.get(incident);
                // A null field value becomes an empty summary rather than the text null.
                String value = "";
                if (valueObj != null) {
                    String text = valueObj.toString();
                    if (text != null) {
                        value = text;
                    }
                }

                String fieldName = field.getName();
                // Names that match as a whole, ignoring case, are skipped. lat and lng already
                // appear in the coordinates row, and the others, including serialVersionUID and
                // $change, get no row.
                Regex hiddenFields = new Regex("^serialVersionUID$|^published$|^address$|^lat$|^lng$|^id$|^\\$change$", RegexOption.IGNORE_CASE);
                if (!hiddenFields.matches(fieldName)) {
                    // A field whose name contains Data1, in any case, must hold a JSON object with
                    // fieldNames and fieldValues arrays. An empty value, which a null field
                    // produces, is not valid JSON and makes JSONObject throw.
                    if (StringsKt.contains(fieldName, "Data1", true)) {
                        JSONObject dataObject = new JSONObject(value);
                        JSONArray jsonHeaders = dataObject.getJSONArray("fieldNames");
                        JSONArray jsonValues = dataObject.getJSONArray("fieldValues");
                        this.addDataFields(root, jsonHeaders, jsonValues);
                    } else {
                        Preference preference = new Preference(this.getContext());
                        preference.setTitle((AppUtils.Companion.toTitleCase(fieldName)));
                        preference.setSummary((value));
                        preference.setSelectable(false);
                        root.addPreference(preference);
                    }
                }
            }

            return root;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    private final Incident loadIncident(String textId) {
        IncidentRepository repo = IncidentRepository.Companion.obtain(requireActivity());
        return repo.getIncident(textId);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // checkNotNull throws NullPointerException when the fragment has no arguments at all.
        // Arguments without the key, or an id that loads no incident, leave no preference screen
        // set.
        Boolean hasTextId = getArguments() == null ? null : getArguments().containsKey(textIdKey);
        Intrinsics.checkNotNull(hasTextId);

        if (hasTextId) {
            // A stored null id falls back to an empty string, which is still passed to the
            // repository.
            String textId = "";
            if (getArguments() != null) {
                Bundle arguments = getArguments();
                String storedId = arguments.getString(textIdKey);
                if (storedId != null) {
                    textId = storedId;
                }
            }

            Incident incident = loadIncident(textId);
            if (incident != null) {
                PreferenceScreen root = this.buildDetailsScreen(incident);
                this.setPreferenceScreen(root);
            }
        }

        // Runs whether or not an incident was shown.
        super.setHasOptionsMenu(true);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Java erases T, so this cast does nothing at run time and the original Throwable is
        // thrown. The RuntimeException return type only lets callers write throw sneakyThrow(...);
        // the method never returns.
        throw (T) thrown;
    }

    static {
        textIdKey = "textid";
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTextIdKey() {
            return textIdKey;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
