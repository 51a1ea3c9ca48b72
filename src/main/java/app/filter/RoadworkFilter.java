package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * The type Roadwork filter.
 */
public final class RoadworkFilter implements IncidentFilter {
    /**
     * Filter name returned by getName; the regex pattern is a separate field.
     */
    private final String name = "Roadwork";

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
            return RoadworkFilter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return RoadworkFilter.iconRes;
        }
    }
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        // Category match is case-insensitive. "road *works*" accepts "roadwork", "Road Works" and
        // "roadworks", with any run of spaces between the words.
        Regex regex = new Regex(pattern, RegexOption.IGNORE_CASE);
        ArrayList<Incident> filterArrayList = new ArrayList<>();
        for (Incident incident : incidents) {
            if (regex.containsMatchIn(incident.getCategory())) {
                // Skip roadworks that are marked as emergency
                Regex emergencyRegex = new Regex("\\bemergency\\b", RegexOption.IGNORE_CASE);
                if (!emergencyRegex.containsMatchIn(incident.getCategory())) {
                    filterArrayList.add(incident);
                }
            }
        }
        // Returns a new list in input order; the input is not changed.
        return filterArrayList;
    }

    @Override
    public String getName() {
        return name;
    }

    private static final String pattern = "\\broad *works*\\b";
    private static final int iconRes = R.drawable.ic_roadwork;
}
