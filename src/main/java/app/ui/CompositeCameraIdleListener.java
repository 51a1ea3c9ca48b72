/*
 * Sends one camera-idle callback on to many listeners: set this object as the map's camera-idle
 * listener and register others with addListener. Each idle event calls them in registration order;
 * an exception from one stops the rest.
 */
package app.ui;

import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompositeCameraIdleListener implements OnCameraIdleListener {
  static {
    new Companion(null);
  }

  private final ArrayList<OnCameraIdleListener> listeners = new ArrayList<>();

  public final void addListener(OnCameraIdleListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    // Duplicates are checked with equals, so a listener added twice is still called once per
    // event.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public void onCameraIdle() {
    Iterator<OnCameraIdleListener> it = listeners.iterator();
    while (it.hasNext()) {
      it.next().onCameraIdle();
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
