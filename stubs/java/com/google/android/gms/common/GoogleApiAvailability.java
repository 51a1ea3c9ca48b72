// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
// Play services' own availability check: the real one answers "invalid" on these machines, which
// would switch off the map's menu; the stand-in reports the services present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  GoogleApiAvailability() {
  }

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    return ConnectionResult.SUCCESS;
  }

  /** No dialog: with the services present there is nothing to resolve. */
  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    // Null for every code, unlike the SDK, which returns a dialog for resolvable errors such as
    // SERVICE_MISSING.
    return null;
  }
}
