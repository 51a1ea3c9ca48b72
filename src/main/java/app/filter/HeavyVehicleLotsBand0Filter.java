package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * The type Heavy vehicle lots band 0 filter.
 */
public final class HeavyVehicleLotsBand0Filter implements IncidentFilter {
    /**
     * Filter name returned by getName; the regex pattern is a separate field.
     */
    private final String name = "HeavyVehicleLotsBand0";

    /**
     * The type Companion.
     */
    public static final class Companion implements FilterSpec {
        private Companion() {}

        /**
         * @return Returns the pattern to match
         */
        @Override
        public String getPattern() {
            return HeavyVehicleLotsBand0Filter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return HeavyVehicleLotsBand0Filter.iconRes;
        }
    }
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        // Anchored with ^, so the category must start with the phrase, ignoring case. The trailing
        // \b stops "lots 0" matching "lots 05", because no boundary lies between the two digits.
        Regex regex = new Regex(pattern, RegexOption.IGNORE_CASE);
        ArrayList<Incident> filterArrayList = new ArrayList<>();
        for (Incident incident : incidents) {
            if (regex.containsMatchIn(incident.getCategory())) {
                filterArrayList.add(incident);
            }
        }
        return filterArrayList;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final String pattern = "^\\bavailable heavy vehicle parking lots 0 *\\b";
    private static final int iconRes = R.drawable.ic_carpark_h_0;
}
