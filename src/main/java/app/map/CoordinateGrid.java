/*
 * Draws a latitude/longitude grid with text labels over a Google map and redraws it each time the
 * camera stops moving. onCameraIdle stores the visible bounds and zoom in the base class, picks a
 * line spacing in arc-seconds from the zoom, then clears the old polylines and markers and calls
 * drawGrid. drawGrid splits the visible longitude span at the 180° or 0° meridian and passes each
 * part to addGridLines, which walks multiples of the spacing through progression to place lines
 * and labels. setGridEnabled turns the grid on or off, and onCameraIdle does nothing while it is
 * off.
 */
package app.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import geo.CoordinateFormatter;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;

public final class CoordinateGrid extends MapOverlayBase implements GoogleMap.OnCameraIdleListener {
    /**
     * Switch set by setGridEnabled; the base class's visible flag is also changed by zoom inside
     * onCameraIdle, while this one is not.
     */
    private boolean gridVisible;

    /**
     * Gap between neighbouring grid lines in arc-seconds; 3600 is one degree and stays in use
     * until the first camera idle picks a value from the zoom.
     */
    private int spacingSeconds;

    public CoordinateGrid(Context context, GoogleMap googleMap) {
        super(context, googleMap);
        spacingSeconds = 3600;
    }

    /**
     * Every addGridLines call here draws longitude labels, but only the first part of a split span
     * gets latitude labels, so each parallel is labelled once.
     */
    private final void drawGrid() {
        double startLng;
        if (getBounds() == null) {
            return;
        }

        LatLng corner;
        LatLngBounds bounds = getBounds();
        Double northLat = null;
        Double southLat = (bounds == null || (corner = bounds.southwest) == null) ? null : corner.latitude;

        Double westLng = (bounds == null || (corner = bounds.southwest) == null) ? null : corner.longitude;

        Double eastLng = (bounds == null || (corner = bounds.northeast) == null) ? null : corner.longitude;

        if (bounds != null && (corner = bounds.northeast) != null) {
            northLat = corner.latitude;
        }

        // Bounds that cross the antimeridian or the prime meridian are drawn in parts;
        // when zoomed far out, the hidden rest of the globe is drawn as well.
        if (westLng > eastLng && westLng > 0.0 && eastLng < 0.0) {
            // Example: west 170, east -170 draws 170..180 here and -180..-170 next; at zoom 2 or
            // less the calls at the end also fill -170..0 and 0..170.
            addGridLines(southLat, northLat, westLng, 180.0, true, true);

            addGridLines(southLat, northLat, -180.0, eastLng, false, true);

            if (!(getZoom() <= 2.0f)) {
                return;
            }
            // A start of 0 makes the final two calls cover east..0 and 0..west, the part of the
            // globe outside the view.
            startLng = 0.0;
        } else {
            if (westLng < eastLng && westLng < 0.0 && eastLng < 0.0) {
                addGridLines(southLat, northLat, westLng, eastLng, true, true);

                return;
            } else if (westLng < eastLng && westLng > 0.0 && eastLng > 0.0) {
                addGridLines(southLat, northLat, westLng, eastLng, true, true);

                return;
            } else if (westLng < eastLng && westLng < 0.0 && eastLng > 0.0) {
                // Example: west -10, east 15 draws 0..15 and -10..0; at zoom 2 or less it also
                // adds 15..180 and -180..-10.
                addGridLines(southLat, northLat, 0.0, eastLng, true, true);

                addGridLines(southLat, northLat, westLng, 0.0, false, true);
                if (!(getZoom() <= 2.0f)) {
                    return;
                }

                addGridLines(southLat, northLat, eastLng, 180.0, false, true);

                addGridLines(southLat, northLat, -180.0, westLng, false, true);

                return;
            } else if (!(westLng > eastLng && westLng > 0.0 && eastLng < 0.0)) {
                return;
            } else {
                addGridLines(southLat, northLat, westLng, 180.0, true, true);

                addGridLines(southLat, northLat, -180.0, eastLng, false, true);

                if (!(getZoom() <= 2.0f)) {
                    return;
                }
                startLng = 0.0;
            }
        }

        // Reached only for a span across the 180° meridian at zoom 2 or less.
        addGridLines(southLat, northLat, eastLng, 0.0, false, true);

        addGridLines(southLat, northLat, startLng, westLng, false, true);
    }

    /**
     * Each marker is removed from the map before the list is emptied; clearing the list alone
     * would leave the labels on the map.
     */
    private final void clearMarkers() {
        int size = getMarkers().size();
        for (int i = 0; i < size; i++) {
            getMarkers().get(i).remove();
        }
        getMarkers().clear();
    }

    private final void clearLines() {
        int size = getPolylines().size();
        for (int i = 0; i < size; i++) {
            getPolylines().get(i).remove();
        }
        getPolylines().clear();
    }

    /**
     * Works in arc-seconds: the first and last meridians are the multiples of spacingSeconds at or
     * below the west and east edges. With spacing 3600, west 2.5° and east 4.2°, 9000/3600 floors
     * to 2 and 15120/3600 to 4, so lines fall at 7200, 10800 and 14400 seconds, which are 2°, 3°
     * and 4°.
     */
    private final void addGridLines(double southDegDouble, double northDegDouble, double westDegDouble, double eastDegDouble, boolean withLatitudeLabels, boolean withLongitudeLabels) {
        String label;
        double westSeconds = westDegDouble * 60 * 60;
        double floor = Math.floor(westSeconds / spacingSeconds);
        double eastSteps = (eastDegDouble * 60 * 60) / spacingSeconds;
        double floor2 = Math.floor(eastSteps);
        for (Double next : progression(RangesKt.rangeTo(spacingSeconds * floor, spacingSeconds * floor2), spacingSeconds)) {
            double lng = next.doubleValue() / 3600.0d;
            LatLng[] linePoints = new LatLng[]{new LatLng(southDegDouble, lng), new LatLng(northDegDouble, lng)};
            addPolyline(CollectionsKt.listOf(linePoints));
            double northEdge = Math.floor(northDegDouble * 60 * 60) / 3600.0d;
            // Longitude labels sit spacing/5400 degrees below the north edge, which is first
            // floored to a whole second; a spacing of 3600 puts them 2/3° below it.
            double labelLat = northEdge - (spacingSeconds / 5400.0d);
            // Negative longitudes are shown as a positive number with W; zero and positive ones
            // get E.
            if (lng >= 0.0d) {
                label = String.format("%sE", CoordinateFormatter.format(lng));
            } else {
                label = String.format("%sW", CoordinateFormatter.format(-lng));
            }
            if (withLongitudeLabels) {
                addLabel(label, labelLat, lng);
            }
        }
        double floor4 = Math.floor(((southDegDouble * 60.0d) * 60) / spacingSeconds);
        double floor5 = Math.floor((northDegDouble * 60 * 60) / spacingSeconds);
        for (Double next : progression(RangesKt.rangeTo(spacingSeconds * floor4, spacingSeconds * floor5), spacingSeconds)) {
            double seconds = next.doubleValue();
            double lat = seconds / 3600.0d;
            LatLng[] linePoints = new LatLng[]{new LatLng(lat, westDegDouble), new LatLng(lat, eastDegDouble)};
            addPolyline(CollectionsKt.listOf(linePoints));
            // Latitude labels sit spacing/9000 degrees east of the west edge, rounded up to a
            // whole second, e.g. 0.4° for a one-degree spacing.
            double ceil = Math.ceil(westSeconds) / 3600.0d;
            double labelLng = ceil + (spacingSeconds / 9000.0d);
            String latLabel = lat >= 0.0d ? String.format("%sN", CoordinateFormatter.format(lat)) : String.format("%sS", CoordinateFormatter.format(-lat));
            if (withLatitudeLabels) {
                addLabel(latLabel, lat, labelLng);
            }
        }
    }

    /**
     * buildLabelOptions comes from the base class; a marker is tracked for later removal only if
     * the map returns one.
     */
    private final void addLabel(String text, double lat, double lng) {
        MarkerOptions markerOptions = buildLabelOptions(text, lat, lng);
        markerOptions.visible(true);
        Marker marker = getMap().addMarker(markerOptions);
        if (marker != null) {
            getMarkers().add(marker);
        }
    }

    @Override
    public void onCameraIdle() {
        // Bounds and zoom are stored first because the zoom checks below and drawGrid both read
        // them.
        CameraPosition position = getMap().getCameraPosition();
        this.setBounds(getMap().getProjection().getVisibleRegion().latLngBounds);
        this.setZoom(position.zoom);

        if (this.gridVisible) {
            this.setVisible(false);
            // Zoom 1 to 2 gives 20° lines, up to 4 gives 10°, up to 6 gives 5°, up to 12 gives 1°,
            // up to 18 one minute and above 18 one second; zoom below 1 hides the grid.
            double zoom = getZoom();
            if (1.0d <= zoom && zoom <= 2.0d) {
                this.setVisible(true);
                this.spacingSeconds = 72000;
            } else if (getZoom() > 2.0f && getZoom() <= 4.0f) {
                this.setVisible(true);
                this.spacingSeconds = 36000;
            } else if (getZoom() > 4.0f && getZoom() <= 6.0f) {
                this.setVisible(true);
                this.spacingSeconds = 18000;
            } else if (getZoom() > 6.0f && getZoom() <= 12.0f) {
                this.setVisible(true);
                this.spacingSeconds = 3600;
            } else if (getZoom() <= 12.0f || getZoom() > 18.0f) {
                if (getZoom() > 18.0f) {
                    this.setVisible(true);
                    this.spacingSeconds = 1;
                } else {
                    this.setVisible(false);
                }
            } else {
                this.setVisible(true);
                this.spacingSeconds = 60;
            }

            // Old lines and labels are cleared before drawing, so each idle replaces the grid
            // instead of adding to it.
            if (this.isVisible()) {
                clearMarkers();
                clearLines();
                drawGrid();
            } else {
                this.setVisible(false);
                clearLines();
                clearMarkers();
            }
        }
    }

    /**
     * Draws with the bounds and spacing last stored; if no bounds are stored yet, drawGrid draws
     * nothing.
     */
    public void setGridEnabled(boolean enabled) {
        setVisible(enabled);
        gridVisible = isVisible();
        if (isVisible()) {
            drawGrid();
            return;
        }
        clearLines();
        clearMarkers();
    }

    /**
     * Successor function for generateSequence: it adds step to the current value and returns null,
     * which ends the sequence, once the sum would pass the range end or the current value is
     * positive infinity.
     */
    static final class Step extends Lambda implements Function1 {
        final double step;
        final ClosedRange<Double> range;

        Step(double step, ClosedRange<Double> range) {
            super(1);
            this.step = step;
            this.range = range;
        }

        @Override
        public Object invoke(Object obj) {
            return nextValue(((Number) obj).doubleValue());
        }

        public final Double nextValue(double current) {
            Double result = null;
            if (current == Double.POSITIVE_INFINITY) {
                return null;
            }
            double candidate = current + step;
            if (!(candidate > range.getEndInclusive().doubleValue())) {
                result = Double.valueOf(candidate);
            }
            return result;
        }
    }

    /**
     * Lazily yields start, start+step and so on up to the inclusive end; a non-finite end or
     * start, or a step that is not positive, throws IllegalArgumentException. The start is always
     * yielded first, even when it lies above the end.
     */
    public final Iterable<Double> progression(ClosedRange<Double> range, double step) {
        double start = range.getStart().doubleValue();
        boolean startFinite = false;
        if ((!Double.isInfinite(start)) && (!Double.isNaN(start))) {
            startFinite = true;
        }

        if (startFinite) {
            double end = range.getEndInclusive().doubleValue();
            boolean endFinite = false;
            if ((!Double.isInfinite(end)) && (!Double.isNaN(end))) {
                endFinite = true;
            }

            if (endFinite) {
                if (!(step > 0.0d)) {
                    throw new IllegalArgumentException("Step must be positive, was: " + step + '.');
                }
            } else {
                throw new IllegalArgumentException("Failed requirement.");
            }
        } else {
            throw new IllegalArgumentException("Failed requirement.");
        }

        return SequencesKt.asIterable(SequencesKt.generateSequence(range.getStart(), new CoordinateGrid.Step(step, range)));
    }
}
