// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/** Nothing to load here: the renderer asked for is the one reported, on the main thread. */
public final class MapsInitializer {
  public enum Renderer {
    LEGACY,
    LATEST
  }

  private MapsInitializer() {
  }

  public static synchronized int initialize(Context context, Renderer preferredRenderer,
                                            OnMapsSdkInitializedCallback callback) {
    if (callback != null) {
      // The preference is echoed as given, even null; the SDK reports the renderer it actually
      // chose.
      new Handler(Looper.getMainLooper()).post(() -> callback.onMapsSdkInitialized(preferredRenderer));
    }
    return ConnectionResult.SUCCESS;
  }
}
