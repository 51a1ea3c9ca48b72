// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/** A fragment whose view is the map; getMapAsync hands over the map once that view exists. */
public class SupportMapFragment extends Fragment {
  private GoogleMap map;
  private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<>();

  public SupportMapFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    MapSurface view = new MapSurface(inflater.getContext());
    map = view.map;
    for (OnMapReadyCallback callback : waiting) {
      deliver(callback);
    }
    waiting.clear();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The map goes with its view; a new view brings a new map.
    map = null;
  }

  /** The callback gets the map on the main looper, at once if the view exists, else once it does. */
  public void getMapAsync(OnMapReadyCallback callback) {
    // No main-thread check here; the SDK throws IllegalStateException when this is called off the
    // main thread.
    if (map == null) {
      waiting.add(callback);
    } else {
      deliver(callback);
    }
  }

  private void deliver(OnMapReadyCallback callback) {
    final GoogleMap ready = map;
    new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
  }
}
