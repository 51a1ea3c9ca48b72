/*
 * Sends one marker-click callback on to many listeners: set this object as the map's marker-click
 * listener and register others with addListener. Each listener gets every click in registration
 * order.
 */
package app.ui;

import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompositeMarkerClickListener implements OnMarkerClickListener {
  static {
    new Companion(null);
  }

  private final ArrayList<OnMarkerClickListener> listeners = new ArrayList<>();

  public final void addListener(OnMarkerClickListener listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    // Duplicates are checked with equals, so a listener is never called twice for one click.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  @Override
  public boolean onMarkerClick(Marker marker) {
    Intrinsics.checkNotNullParameter(marker, "marker");
    Iterator<OnMarkerClickListener> it = listeners.iterator();
    while (it.hasNext()) {
      it.next().onMarkerClick(marker);
    }
    // Listener results are ignored and false is returned, so the map still runs its default
    // marker-click behavior.
    return false;
  }

  public static final class Companion {
    private Companion() {
    }

    public /* synthetic */ Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
