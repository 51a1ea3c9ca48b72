/*
 * Picks out incidents whose category opens with the motorcycle parking band for 20 to under 50
 * free lots, and publishes the pattern and icon for that band. The static Companion singleton
 * serves both values through FilterSpec. filter() collects the matching incidents in input order
 * into a new list, and getName() returns a fixed label.
 */
package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * The type Motorcycle lots band 2 filter.
 */
public final class MotorcycleLotsBand2Filter implements IncidentFilter {
    private final String name = "MotorcycleLotsBand2";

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
            return MotorcycleLotsBand2Filter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return MotorcycleLotsBand2Filter.iconRes;
        }
    }
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        Regex regex = new Regex(pattern, RegexOption.IGNORE_CASE);
        // The result is a new list, so the input list stays untouched and an empty input gives an
        // empty result.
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

    /**
     * The ^ requires the phrase at the very start. The final word boundary means 'Available
     * Motorcycle Parking Lots 20 < 50' matches, while '... 20 < 500' fails because no boundary
     * separates the 0 from the following 0.
     */
    private static final String pattern = "^\\bavailable motorcycle parking lots 20 < 50 *\\b";
    private static final int iconRes = R.drawable.ic_carpark_y_2;
}
