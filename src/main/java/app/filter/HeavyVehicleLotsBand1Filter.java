package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * The type Heavy vehicle lots band 1 filter.
 */
public final class HeavyVehicleLotsBand1Filter implements IncidentFilter {
    /**
     * Filter name returned by getName; the regex pattern is a separate field.
     */
    private final String name = "HeavyVehicleLotsBand1";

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
            return HeavyVehicleLotsBand1Filter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return HeavyVehicleLotsBand1Filter.iconRes;
        }
    }
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        // Anchored with ^ and case-insensitive. The category must start with the literal text "...
        // lots 1 < 20", spaces included. "1 < 200" fails, because the \b after "20" finds no
        // boundary before the next digit.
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

    private static final String pattern = "^\\bavailable heavy vehicle parking lots 1 < 20 *\\b";
    private static final int iconRes = R.drawable.ic_carpark_h_1;
}
