package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

/**
 * The type All filter.
 */
public final class AllFilter implements IncidentFilter {
    /**
     * Filter name returned by getName; the regex pattern is a separate field.
     */
    private final String name = "All";

    /**
     * The type Companion.
     */
    public static final class Companion implements FilterSpec {
        /**
         * Private, so the Companion field is the only instance.
         */
        private Companion() {}

        /**
         * @return Returns the pattern to match
         */
        @Override
        public String getPattern() {
            // Only reported through the Companion; filter does not use it and keeps every
            // incident.
            return AllFilter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return AllFilter.iconRes;
        }
    }
    /**
     * Lets the pattern and icon be read without making a filter.
     */
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        // Keeps every incident, in input order, in a new list.
        return new ArrayList<>(incidents);
    }

    @Override
    public String getName() {
        // This name is separate from the pattern, which is not used to keep or drop incidents.
        return name;
    }

    private static final String pattern = ".*";
    private static final int iconRes = R.drawable.ic_traffic_incidents;
}
