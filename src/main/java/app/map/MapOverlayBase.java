/*
 * Holds what a map overlay needs: the map and context, the last visible bounds, a visibility flag,
 * the drawing colour and stroke width, and lists of every polyline, polygon and marker added
 * through it. addPolygon and addPolyline draw with the current colour and width and record the
 * result, and buildLabelOptions makes text-only marker options. Subclasses read and empty the
 * lists through getters that return the live lists, so removing the shapes from the map is left to
 * them.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for map overlays that manage shapes, markers, and map interaction state.
 */
public abstract class MapOverlayBase {

    private final Context context;
    private final GoogleMap map;
    private LatLngBounds bounds;
    private final ArrayList<Polyline> polylines = new ArrayList<>();
    private final ArrayList<Polygon> polygons = new ArrayList<>();
    private final ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Stored as ARGB in a long and cast to int when drawing. The cast keeps the low 32 bits, so
     * 0xFF000000 stays opaque black. A setColor change affects only shapes drawn afterwards.
     */
    private long color = 0xFF000000L;
    private float strokeWidth = 1.f;
    /**
     * Read and written only through getZoom and setZoom; no drawing here uses it.
     */
    private float zoom = 16.f;
    /**
     * False until setVisible is called.
     */
    private boolean visible;

    public MapOverlayBase(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
    }

    /**
     * An IconGenerator with a null background renders only the text. The 0.5, 0.5 anchor centres
     * that text on the given point instead of setting its bottom edge there.
     */
    protected final MarkerOptions buildLabelOptions(String text, double lat, double lng) {
        IconGenerator generator = new IconGenerator(context);
        generator.setBackground((null));
        LatLng position = new LatLng(lat, lng);
        Bitmap bitmap = generator.makeIcon(text);

        MarkerOptions options = new MarkerOptions();
        options.draggable(false);
        options.title(("")); //With an empty string, no text and no balloon
        options.icon((BitmapDescriptorFactory.fromBitmap(bitmap)));
        options.position((position));
        options.anchor(0.5f, 0.5f);
        return options;
    }

    protected final void addPolygon(List<LatLng> points) {
        PolygonOptions polygonOptions = new PolygonOptions();
        for (int i = 0, size = points.size(); i < size; i++) {
            polygonOptions.add(points.get(i));
        }
        // The transparent fill leaves only the outline, so the map under each grid cell stays
        // visible.
        polygonOptions.fillColor(Color.TRANSPARENT);
        polygonOptions.strokeColor((int) color);
        polygonOptions.strokeWidth(strokeWidth);
        Polygon polygon = map.addPolygon(polygonOptions);
        polygons.add(polygon);
    }

    protected final void addPolyline(List<LatLng> points) {
        PolylineOptions lineOptions = new PolylineOptions();
        for (int i = 0, size = points.size(); i < size; i++) {
            lineOptions.add(points.get(i));
        }
        lineOptions.width(strokeWidth);
        lineOptions.color((int) color);
        Polyline polyline = map.addPolyline(lineOptions);
        polylines.add(polyline);
    }

    protected final ArrayList<Polyline> getPolylines() {
        return polylines;
    }

    protected final ArrayList<Polygon> getPolygons() {
        return polygons;
    }

    protected final ArrayList<Marker> getMarkers() {
        return markers;
    }

    protected final LatLngBounds getBounds() {
        return bounds;
    }

    protected final void setBounds(LatLngBounds bounds) {
        this.bounds = bounds;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setColor(long color) {
        this.color = color;
    }

    protected final GoogleMap getMap() {
        return this.map;
    }

    protected final float getZoom() {
        return zoom;
    }

    protected final void setZoom(float value) {
        this.zoom = value;
    }
}
