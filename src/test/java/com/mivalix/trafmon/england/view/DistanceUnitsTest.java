/*
 * Feeds a one-kilometre distance to MainActivity.onDistanceChanged once for each distance unit and
 * checks the text on the distance button. Shared singletons are reset both before and after the
 * test. The expected table has the same order as the unit arrays, and its length is checked
 * against them, so a unit added to the resources without a row here fails.
 */
package com.mivalix.trafmon.england.view;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import app.util.AppUtils;

import com.mivalix.trafmon.england.AppTestSupport;
import com.mivalix.trafmon.england.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The unit conversions of the distance display. */
@RunWith(RobolectricTestRunner.class)
public class DistanceUnitsTest {

    @Before
    @After
    public void resetSharedState() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void distanceIsShownInTheChosenUnit() {
        MainActivity activity = AppTestSupport.launchMain().get();
        Button value = activity.findViewById(R.id.distanceValueButton);
        // One kilometre in each unit, to four places. For example, 1000 / 0.3048 = 3280.8399 and
        // 1000 / 1609.344 = 0.6214.
        String[] oneKilometre = {"1.0000", "1000.0000", "0.6214", "1093.6133", "3280.8399", "0.5400"};
        assertEquals(oneKilometre.length, activity.getResources().getStringArray(R.array.linear_uom_abbr).length);
        for (int unit = 0; unit < oneKilometre.length; unit++) {
            // The activity is not restarted between units, so each onDistanceChanged call must
            // read the index again from "trafmonPrefs".
            AppUtils.Companion.putPreference(activity, "trafmonPrefs", "prefDistanceUnitIdx", unit);
            activity.onDistanceChanged(1.0, 148.1156);
            assertEquals(activity.getResources().getStringArray(R.array.linear_uom)[unit], oneKilometre[unit], value.getText().toString());
        }
        // The bearing is shown to one decimal place, so 148.1156 becomes 148.1.
        assertEquals("148.1°", ((Button) activity.findViewById(R.id.bearingValueUnitButton)).getText().toString());
    }
}
