/*
 * Exposes the generated R.id.leftside resource id as mainViewId.
 */
package app.resources;

import com.mivalix.trafmon.england.R;

public final class ViewIds {
    public static final int mainViewId = R.id.leftside;
}
