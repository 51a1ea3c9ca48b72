package app.filter;

/**
 * The interface Filter spec.
 */
public interface FilterSpec {

    /**
     * @return Returns the pattern to match
     */
    String getPattern();

    /**
     * @return Returns the icon to be applied to an incident when it
     * matches this filter
     */
    int getIconRes();
}
