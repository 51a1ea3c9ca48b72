/*
 * Keeps the incidents whose category contains "detour" as a whole word in any case, with any
 * trailing s, in input order, in a new list. The Companion exposes the same pattern and icon
 * through FilterSpec.
 */
package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * The type Detour filter.
 */
public final class DetourFilter implements IncidentFilter {
    private final String name = "Detour";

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
            return DetourFilter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return DetourFilter.iconRes;
        }
    }
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        Regex regex = new Regex(pattern, RegexOption.IGNORE_CASE);
        ArrayList<Incident> filterArrayList = new ArrayList<>();
        for (Incident incident : incidents) {
            // Matches anywhere in the category, not only at its start.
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
     * s* allows any number of trailing s: "Detour" and "Detours" match, "Detoured" does not, since
     * no word edge follows "detour" there.
     */
    private static final String pattern = "\\bdetours*\\b";
    private static final int iconRes = R.drawable.ic_detour;
}
