/*
 * Keeps one heatmap tile layer on a Google map, built from the coordinates of a list of incidents.
 * refresh removes the current layer and builds a new one from the list, and setOverlayVisible
 * calls refresh when shown and removeOverlay when hidden. The constructor stores the given list
 * without copying it, so each refresh uses whatever that list holds at the time.
 */
package app.map;

import android.content.Context;

import com.mivalix.trafmon.england.model.webdata.Incident;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Heatmap overlay for incidents.
 */
public final class HeatmapOverlay extends MapOverlay {

    private TileOverlay tileOverlay;
    private final List<Incident> incidents;

    static {
        new Companion(null);
    }

    public HeatmapOverlay(Context context, GoogleMap map, List<Incident> incidents) {
        super(context, map, "HeatmapOverlay");
        this.incidents = incidents;
    }

    /**
     * Parses each incident's lat and lng strings with Double.parseDouble, so a non-numeric value
     * throws NumberFormatException before the map changes. With no incidents, it returns before
     * building, so a call from refresh leaves no layer at all.
     */
    private void updateHeatmap() {
        if (incidents.isEmpty()) return;
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (int i = 0, size = incidents.size(); i < size; i++) {
            Incident incident = incidents.get(i);
            latLngs.add(new LatLng(Double.parseDouble(incident.getLat()), Double.parseDouble(incident.getLng())));
        }
        HeatmapTileProvider provider = new HeatmapTileProvider.Builder().data(latLngs).build();
        // The old layer is removed before the new one is added, so only one heatmap stays on the
        // map.
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
        tileOverlay = getMap().addTileOverlay(new TileOverlayOptions().tileProvider(provider));
    }

    protected void removeOverlay() {
        if (tileOverlay != null) {
            tileOverlay.remove();
        }
    }

    public void setOverlayVisible(boolean visible) {
        setVisible(visible);
        if (this.isVisible()) {
            refresh();
        } else {
            removeOverlay();
        }
    }

    protected void refresh() {
        removeOverlay();
        updateHeatmap();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
