/*
 * Draws a world grid of 6-degree longitude columns and 8-degree latitude bands on a Google map,
 * with a zone-number-plus-band-letter label at each cell's centre, and redraws it each time the
 * camera comes to rest. onCameraIdle stores the visible bounds; when the grid is visible, it and
 * setGridVisible clear every polygon, polyline and marker before redrawing. updateLineGrid and
 * updateLabelGrid clamp the bounds and split a view that crosses the 180th meridian into two
 * calls. addGridLines and addGridLabels then walk cell corners with stepSequence and record what
 * they draw in the base class's lists, which the clear methods empty.
 */
package app.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Objects;

import app.grid.TileMath;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

/**
 * Grid overlay that draws coordinate labels and grid cells for a map.
 */
public final class GridOverlay extends MapOverlayBase implements GoogleMap.OnCameraIdleListener {

    /**
     * Zoom thresholds: lines appear only when zoom exceeds lowZoomLevel, and labels only when zoom
     * is above midZoomMin and at most midZoomMax. For example, zoom 5 shows both, and zoom 8 shows
     * only lines.
     */
    private final int lowZoomLevel;
    private final float midZoomMin;
    private final float midZoomMax;

    public GridOverlay(Context context, GoogleMap map) {
        super(context, map);
        lowZoomLevel = 2;
        midZoomMin = 3.f;
        midZoomMax = 7.f;
    }

    /**
     * Snaps the range outward to cell corners and adds one outlined 6-by-8-degree polygon per
     * cell. Example: latitudes 10 to 30 give minLat 8 and maxLat 24, so bands start at 8, 16 and
     * 24 and cover 8 to 32. Longitudes -5 to 10 give firstLng -6 and nextLng 11, so columns start
     * at -6, 0 and 6.
     */
    private void addGridLines(double fromLat, double toLat, double fromLng, double toLng) {
        double latStep = 8;
        double minLat = latStep * Math.floor((fromLat + 80) / latStep) - 80;
        // Adding 72 rather than 80 makes maxLat the start of the band that holds toLat, not the
        // band above it: toLat 72 gives 8*18-80 = 64, so the last band is 64 to 72.
        double maxLat = latStep * Math.ceil((toLat + 72) / latStep) - 80;
        double lngStep = 6;
        double firstLng = lngStep * Math.floor((fromLng + 180) / lngStep) - 180;
        // Subtracting 1 keeps the ceiling itself out of the sequence, so no column starting at or
        // past toLng is drawn; toLng 12 gives 11, and the last column starts at 6.
        double nextLng = lngStep * Math.ceil((toLng + 180) / lngStep) - 180 - 1;

        for (double lng : stepSequence(RangesKt.rangeTo(firstLng, nextLng), lngStep)) {
            for (double lat : stepSequence(RangesKt.rangeTo(minLat, maxLat), latStep)) {
                // Latitudes only take values -80 + 8k, so this matches the band from 56 to 64 in
                // the columns starting at 0 and 6. Neither cell gets a polygon; their outer edges
                // are the edges of the neighbouring cells' polygons.
                if ((0 <= lng && lng <= 6) && (56 <= lat && lat <= 63)) {
                    // Between 56 and 64 degrees north the zone border lies at 3 degrees instead of 6
                    if (lng == 6) {
                        // Drawn only while the column at 6 is walked, so the 3-degree border is
                        // added once rather than twice.
                        addPolyline(CollectionsKt.listOf(new LatLng(56, 3), new LatLng(64, 3)));
                    }
                } else {
                    addPolygon(CollectionsKt.listOf(new LatLng(lat, lng),
                            new LatLng(lat, lng + 6), new LatLng(lat + 8, lng + 6),
                            new LatLng(lat + 8, lng), new LatLng(lat, lng)));
                }
            }
        }

        // updateLineGrid clamps latitudes to 72, so polygons stop there and the band from 72 to 84
        // gets only meridian lines. This check reads the raw bounds, not the clamped latitudes.
        if (Objects.requireNonNull(getBounds()).northeast.latitude > 72) {
            for (double lng : stepSequence(RangesKt.rangeTo(firstLng, nextLng), lngStep)) {
                // Meridians 6 through 36 are skipped and replaced by the lines at 9, 21 and 33
                // below, which gives columns 0-9, 9-21, 21-33 and 33-42 in this band. The strict
                // comparisons keep the lines at 0 and 42.
                if (lng > 0 && lng < 42) {
                    continue;
                }
                addPolyline(CollectionsKt.listOf(new LatLng(72, lng), new LatLng(84, lng)));
            }
            addPolyline(CollectionsKt.listOf(new LatLng(72, 9), new LatLng(84, 9)));
            addPolyline(CollectionsKt.listOf(new LatLng(72, 21), new LatLng(84, 21)));
            addPolyline(CollectionsKt.listOf(new LatLng(72, 33), new LatLng(84, 33)));
        }

        // South of -72, each column's meridian is drawn down to -84, with no band breaks.
        if (Objects.requireNonNull(getBounds()).southwest.latitude < -72) {
            for (double lng : stepSequence(RangesKt.rangeTo(firstLng, nextLng), lngStep)) {
                addPolyline(CollectionsKt.listOf(new LatLng(-84, lng), new LatLng(-72, lng)));
            }
        }
    }

    /**
     * Also clears polylines, so a call here removes the grid lines along with the cells.
     */
    private void clearPolygons() {
        for (int i = 0, end = getPolygons().size(); i < end; i++) {
            getPolygons().get(i).remove();
        }
        getPolygons().clear();
        clearPolylines();
    }

    /**
     * Each marker is removed from the map before the list is emptied; emptying the list alone
     * would leave the labels drawn.
     */
    private void clearMarkers() {
        for (int i = 0, n = getMarkers().size(); i < n; i++) {
            getMarkers().get(i).remove();
        }
        getMarkers().clear();
    }

    private void clearPolylines() {
        for (int i = 0, end = getPolylines().size(); i < end; i++) {
            getPolylines().get(i).remove();
        }
        getPolylines().clear();
    }

    /**
     * Places one marker per cell at its centre, 3 degrees east and 4 degrees north of the corner.
     * The label is TileMath's number for the centre longitude followed by its letter for the
     * centre latitude. Unlike addGridLines, both upper limits are the ceiling minus 1: with toLat
     * clamped to 80, nextLat is 79, so the last band starts at 72 and is centred at 76.
     */
    private void addGridLabels(double fromLat, double toLat, double fromLng, double toLng) {
        double latStep = 8;
        double firstLatIndex = Math.floor((fromLat + 80) / latStep);
        double firstLat = latStep * firstLatIndex - 80;
        double nextLatIndex = Math.ceil((toLat + 80) / latStep);
        double nextLat = latStep * nextLatIndex - 80 - 1;
        double lngStep = 6;
        double firstLngIndex = Math.floor((fromLng + 180) / lngStep);
        double firstLng = lngStep * firstLngIndex - 180;
        double nextLngIndex = Math.ceil((toLng + 180) / lngStep);
        double nextLng = lngStep * nextLngIndex - 180 - 1;

        for (double lng : stepSequence(RangesKt.rangeTo(firstLng, nextLng), lngStep)) {
            for (double lat : stepSequence(RangesKt.rangeTo(firstLat, nextLat), latStep)) {
                double gridLng = lng + 3;
                double gridLat = lat + 4;
                char letter = TileMath.letterFor(gridLat);
                String label = String.format("%d%s", TileMath.numberFor(gridLng), letter);
                // The label is built before this shift, so the marker for that cell moves to
                // longitude 1.5 but keeps its text.
                if (label.equalsIgnoreCase("31V")) {
                    gridLng = 1.5;  // Zone 31V only spans 0 to 3 degrees
                }
                // These labels have no cell of their own in the band drawn with meridians at 9, 21
                // and 33, so no marker is added for them.
                if (label.equalsIgnoreCase("32X") ||
                        label.equalsIgnoreCase("34X") || label.equalsIgnoreCase("36X")) {
                    continue; // Ignore wide grids
                }

                MarkerOptions options = buildLabelOptions(label, gridLat, gridLng);
                options.visible(true);
                Marker marker = getMap().addMarker(options);
                // Only markers that the map returned are recorded, so clearMarkers never meets a
                // null entry.
                if (marker != null) {
                    getMarkers().add(marker);
                }
            }
        }
    }

    /**
     * Does nothing until onCameraIdle has stored bounds. Latitudes are clamped to ±72 so that
     * polygons stop where the polar lines in addGridLines begin. A southwest longitude east of the
     * northeast one means the view crosses the 180th meridian, so a view from 170 to -170 is drawn
     * as 170 to 180 and then -180 to -170.
     */
    private void updateLineGrid() {
        if (getBounds() == null) {
            return;
        }
        double lngMin = Objects.requireNonNull(getBounds()).southwest.longitude;
        double lngMax = Objects.requireNonNull(getBounds()).northeast.longitude;
        double latMin = Objects.requireNonNull(getBounds()).southwest.latitude;
        double latMax = Objects.requireNonNull(getBounds()).northeast.latitude;
        if (latMin <= -72) {
            latMin = -72;
        }
        if (latMax >= 72) {
            latMax = 72;
        }
        if (Objects.requireNonNull(getBounds()).southwest.longitude > Objects.requireNonNull(getBounds()).northeast.longitude) {
            addGridLines(latMin, latMax, Objects.requireNonNull(getBounds()).southwest.longitude, 180.0);
            addGridLines(latMin, latMax, -180.0, Objects.requireNonNull(getBounds()).northeast.longitude);
        } else {
            addGridLines(latMin, latMax, lngMin, lngMax);
        }
    }

    /**
     * Same flow as updateLineGrid, but clamped to ±80, so labels also reach the band from 72 to
     * 80, which has no polygons.
     */
    private void updateLabelGrid() {
        if (getBounds() == null) {
            return;
        }
        double lngMin = Objects.requireNonNull(getBounds()).southwest.longitude;
        double lngMax = Objects.requireNonNull(getBounds()).northeast.longitude;
        double latMin = Objects.requireNonNull(getBounds()).southwest.latitude;
        double latMax = Objects.requireNonNull(getBounds()).northeast.latitude;
        if (latMin <= -80) {
            latMin = -80;
        }
        if (latMax >= 80) {
            latMax = 80;
        }
        if (Objects.requireNonNull(getBounds()).southwest.longitude > Objects.requireNonNull(getBounds()).northeast.longitude) {
            addGridLabels(latMin, latMax, Objects.requireNonNull(getBounds()).southwest.longitude, 180.0);
            addGridLabels(latMin, latMax, -180.0, Objects.requireNonNull(getBounds()).northeast.longitude);
        } else {
            addGridLabels(latMin, latMax, lngMin, lngMax);
        }
    }

    /**
     * Bounds are stored before the visibility check, so a hidden grid still keeps the latest view
     * for setGridVisible to use.
     */
    @Override
    public void onCameraIdle() {
        CameraPosition cameraPosition = getMap().getCameraPosition();
        setBounds(getMap().getProjection().getVisibleRegion().latLngBounds);
        float zoom = cameraPosition.zoom;
        if (!isVisible()) {
            return;
        }
        clearPolygons();
        clearMarkers();
        if (zoom > lowZoomLevel) {
            updateLineGrid();
        }
        if (zoom > midZoomMin && zoom <= midZoomMax) {
            updateLabelGrid();
        } else {
            clearMarkers();
        }
    }

    /**
     * Shows or hides the grid at once, without waiting for the camera. It reads zoom from the
     * current camera but uses the bounds stored by the last onCameraIdle, so before the first one
     * nothing is drawn.
     */
    public void setGridVisible(boolean visible) {
        setVisible(visible);
        if (isVisible()) {
            // Clears first, as onCameraIdle does, so showing the grid again draws it once.
            clearPolygons();
            clearMarkers();
            float zoom = getMap().getCameraPosition().zoom;
            if (zoom > lowZoomLevel) {
                updateLineGrid();
            } else {
                clearPolygons();
            }
            if (zoom > midZoomMin && zoom <= midZoomMax) {
                updateLabelGrid();
            } else {
                clearMarkers();
            }
        } else {
            clearMarkers();
            clearPolygons();
        }
    }

    /**
     * Turns a closed range into a lazy sequence start, start+step, and so on, by seeding Kotlin's
     * generateSequence with the start and letting GridStepFilter produce each next value, or null
     * to stop. The start is always produced, even when it is above the end; for example, fromLng =
     * toLng = 0 gives the range 0 to -1 and still yields 0. Bounds that are not finite, or a step
     * that is not positive, throw IllegalArgumentException.
     */
    public Iterable<Double> stepSequence(ClosedRange<Double> range, double step) {
        if (Double.isInfinite(range.getStart()) || Double.isNaN(range.getStart())) {
            throw new IllegalArgumentException("Failed requirement.");
        } else if (!Double.isInfinite(range.getEndInclusive()) && !Double.isNaN(range.getEndInclusive())) {
            if (!(step > 0)) {
                throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
            } else {
                return SequencesKt.asIterable(
                        SequencesKt.generateSequence(
                                range.getStart(),
                                new GridStepFilter(step, range)));
            }
        } else {
            throw new IllegalArgumentException("Failed requirement.");
        }
    }
}
