package app.filter;

import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;

/**
 * The interface Incident filter.
 */
public interface IncidentFilter {

    /**
     * @param incidents An incident data list
     * @return the filtered incident data list
     */
    ArrayList<Incident> filter(ArrayList<Incident> incidents);
    /**
     * @return The name of this filter
     */
    String getName();
}
