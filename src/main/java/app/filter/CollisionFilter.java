package app.filter;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * The type Collision filter.
 */
public final class CollisionFilter implements IncidentFilter {
    /**
     * Filter name returned by getName; the regex pattern is a separate field.
     */
    private final String name = "Collision";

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
            return CollisionFilter.pattern;
        }
        /**
         * @return Returns the icon to be applied to an incident when it
         * matches this filter
         */
        @Override
        public int getIconRes() {
            return CollisionFilter.iconRes;
        }
    }
    public static final Companion Companion = new Companion();

    @Override
    public ArrayList<Incident> filter(ArrayList<Incident> incidents) {
        // Case-insensitive. The feed calls collisions accidents, so "Accident (Closure)" matches.
        Regex regex = new Regex(pattern, RegexOption.IGNORE_CASE);
        ArrayList<Incident> filterArrayList = new ArrayList<>();
        for (Incident incident : incidents) {
            // Matches on the category. The input list is left unchanged and matches keep their
            // order; empty input gives an empty list.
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
     * Either word anywhere, as a whole word, with or without a trailing s. "Collisionless" does
     * not match.
     */
    private static final String pattern = "\\bcollisions*\\b|\\baccidents*\\b";
    private static final int iconRes = R.drawable.ic_collision;
}
