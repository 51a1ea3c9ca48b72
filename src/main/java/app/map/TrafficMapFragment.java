package app.map;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.filter.IncidentFilter;
import app.incidents.IncidentRepository;
import app.ui.CompositeCameraIdleListener;
import app.ui.CompositeMarkerClickListener;
import app.ui.RoutePoint;
import app.util.AppUtils;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Map fragment showing traffic incidents as markers or as a heatmap, with optional grid overlays.
 */
public final class TrafficMapFragment extends SupportMapFragment
    implements GoogleMap.OnMapClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.OnCameraIdleListener, GoogleMap.OnMapLoadedCallback, ViewTreeObserver.OnGlobalLayoutListener {
  public static final Factory factory = new Factory();

  public interface Callbacks {
    /**
     * Callback to report event selection
     *
     * @param textId a String referencing the id of the incident selected
     * @param index an int value representing the position of the selected event.
     * @param sender a String representing the sender of the event selection.
     */
    void onIncidentSelected(@NonNull String textId, int index, @NonNull String sender);

    /**
     * Callback to report selection is cleared
     */
    void onSelectionCleared();
  }

  private static final Callbacks noopCallbacks = new Callbacks() {
    @Override
    public void onIncidentSelected(String textId, int index, String sender) {
    }

    @Override
    public void onSelectionCleared() {
    }
  };

  private static WeakReference<TrafficMapFragment> mInstanceRef;
  @Nullable private GoogleMap              mMap;
  private long                             mGridLineColor;
  @Nullable private GridOverlay gridOverlay;
  @Nullable private CoordinateGrid coordinateGrid;
  @Nullable private IncidentOverlay incidentOverlay;
  @Nullable private HeatmapOverlay         heatmapOverlay;
  public @NonNull DistanceOverlay distanceOverlay;
  public @NonNull CircleOverlay circleOverlay;

  private           ArrayList<Incident> mIncidents    = new ArrayList<>();
  @NonNull private  Callbacks           mCallbacks    = noopCallbacks;
  @NonNull private  String              mFilterName   = "";
  private final @NonNull CompositeCameraIdleListener cameraIdleListeners = new CompositeCameraIdleListener();
  private final @NonNull CompositeMarkerClickListener markerClickListeners = new CompositeMarkerClickListener();

  @TargetApi (Build.VERSION_CODES.JELLY_BEAN)
  private static void removeGlobalLayoutListenerHelper(@Nullable final View view, @Nullable final
    ViewTreeObserver.OnGlobalLayoutListener listener) {
    if (view == null) {
      return;
    }
    // removeGlobalOnLayoutListener is the older name, used only below Jelly Bean.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      ViewTreeObserver obs = view.getViewTreeObserver();
      if (obs != null) {
        obs.removeOnGlobalLayoutListener(listener);
      }
    } else {
      ViewTreeObserver obs = view.getViewTreeObserver();
      if (obs != null) {
        obs.removeGlobalOnLayoutListener(listener);
      }
    }
  }

  /**
   * Get WeakReference to Instance
   *
   * @return a Reference to the Weak instance
   */
  @Nullable
  private static WeakReference<TrafficMapFragment> getInstanceRef() {
    return mInstanceRef;
  }

  /**
   * Return the Circle Overlay
   *
   * @return a circle overlay
   */
  public @NonNull CircleOverlay getCircleOverlay() {
    return circleOverlay;
  }

  /**
   * Set the Circle Overlay
   *
   * @param circleOverlay a circle overlay
   */
  public void setCircleOverlay(@NonNull CircleOverlay circleOverlay) {
    this.circleOverlay = circleOverlay;
  }

  /**
   * Return the Distance Overlay
   *
   * @return a distance overlay
   */
  public @NonNull DistanceOverlay getDistanceOverlay() {
    return distanceOverlay;
  }

  /**
   * Set the Distance Overlay
   *
   * @param distanceOverlay a distance overlay
   */
  public void setDistanceOverlay(@NonNull DistanceOverlay distanceOverlay) {
    this.distanceOverlay = distanceOverlay;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedState) {
    super.onActivityCreated(savedState);
    setupMap();
  }

  /**
   * Apply filter for given filter name
   *
   * @param filterName a String referencing the filter to apply
   */
  public void applyFilter(@NonNull String filterName) {
    // The filter name is stored so that onMapLoaded() can reload with the same filter.
    mFilterName = filterName;
    mIncidents = loadIncidents(filterName);
    if (incidentOverlay != null) {
      if (incidentOverlay.isVisible()) {
        incidentOverlay.applyVisibility(false);
      }
    }
    // Both overlays are rebuilt from the newly filtered list. The saved visualization preference
    // then decides which one is visible.
    incidentOverlay = new IncidentOverlay(requireActivity(), mMap, mIncidents);
    incidentOverlay.registerListeners(cameraIdleListeners, markerClickListeners);
    if (heatmapOverlay != null) {
      if (heatmapOverlay.isVisible()) {
        heatmapOverlay.setOverlayVisible(false);
      }
    }
    heatmapOverlay = new HeatmapOverlay(requireActivity(), mMap, mIncidents);
    updateEventVisualization();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement Callbacks. Until it is attached, mCallbacks is a no-op, so
    // calls before then are ignored.
    if (!(context instanceof Callbacks)) {
      throw new IllegalStateException(context.getClass().getSimpleName() + " " +
          "must implement Callbacks of GoogleMapFragment");
    }
    mCallbacks = (Callbacks) context;
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // When Play Services reports an error dialog, no filter is read and the options menu is not
    // enabled.
    if (AppUtils.Companion.getPlayServicesErrorDialog(requireActivity()) != null) {
      return;
    }
    // With no arguments, the filter name is empty.
    mFilterName = getArguments() != null ? getArguments().getString("filter_name","") : "";
    setHasOptionsMenu(true);
  }

  /**
   * Programmatically, move map to a particular location with optional animation
   *
   * @param lat  latitude.
   * @param lng  longitude.
   * @param zoom zoom.
   * @param animate if true, move the camera gradually. Else, move camera immediately.
   */
  public void moveCameraTo(double lat, double lng, float zoom, boolean animate) {
    final LatLng endPoint = new LatLng(lat, lng);
    if (animate) {
      if (mMap != null) {
        mMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(endPoint, zoom));
      }
    } else {
      if (mMap != null) {
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(endPoint, zoom));
      }
    }
  }

  /**
   * Apply grid lines with options unpacked from shared preferences
   */
  private void applyGridPrefs() {
    long gridColor = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
        "prefGridLineColor", 0xff000000L);
    int gridTypeIndex = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
        "prefGridTypeIdx", 0);
    // 0 means no grid, 1 the line grid and 2 the coordinate grid. These match the indices stored
    // under prefGridTypeIdx.
    switch (gridTypeIndex) {
      case 0:
        break;
      case 1:
        if (gridOverlay != null) {
          gridOverlay.setColor(gridColor);
          if (gridOverlay.isVisible()) {
            gridOverlay.setGridVisible(false);
            // A visible grid is turned off and on again so that it redraws in the new color. A
            // hidden grid only keeps the color for later.
            gridOverlay.setGridVisible(true);
          }
        }
        break;
      case 2:
        if (coordinateGrid != null) {
          coordinateGrid.setColor(gridColor);
          if (coordinateGrid.isVisible()) {
            coordinateGrid.setGridEnabled(false);
            coordinateGrid.setGridEnabled(true);
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Apply specified grid type on the map
   *
   * @param which an int representing one of Map Grid Types
   */
  private void applyGridType(int which) {
    if (mMap == null) {
      return;
    }
    mGridLineColor = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
        "prefGridLineColor", 0xff000000L);
    // Showing one grid always hides the other, so the two are never visible together.
    switch (which) {
      case 1:
        if (coordinateGrid != null) {
          coordinateGrid.setGridEnabled(false);
        }
        if (gridOverlay != null) {
          gridOverlay.setColor(mGridLineColor);
          gridOverlay.setGridVisible(true);
        }
        break;
      case 2:
        if (gridOverlay != null) {
          gridOverlay.setGridVisible(false);
        }
        if (coordinateGrid != null) {
          coordinateGrid.setColor(mGridLineColor);
          coordinateGrid.setGridEnabled(true);
        }
        break;
      default:
        if (gridOverlay != null) {
          gridOverlay.setGridVisible(false);
        }
        if (coordinateGrid != null) {
          coordinateGrid.setGridEnabled(false);
        }
        break;
    }
  }

  /**
   * Apply specified layer type on the map
   *
   * @param which an int representing one of Map Layer Types
   */
  private void applyMapType(int which) {
    if (mMap == null) {
      return;
    }
    // Indices follow the order of R.array.map_layers. Any other value falls back to the normal map
    // type.
    switch (which) {
      case 1:
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        break;
      case 2:
        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        break;
      case 3:
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        break;
      default:
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        break;
    }
  }

  /**
   * Toggle between marker and heatmap event visualization
   *
   * @param item a MenuItem to set the new title, depending on the visualization to be observed
   */
  private void toggleHeatmap(@NonNull MenuItem item) {
    // The title shows the mode the user will switch to. It is saved as the preference, so
    // "Heatmap" here turns the heatmap on and sets the title to the opposite mode.
    String status = item.getTitle().toString();
    AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "prefEventVisualization",
        status);
    // Comparison is in Locale.US so that the lowercase match does not depend on the device locale.
    if (status.toLowerCase(Locale.US).equals("heatmap")) {
      item.setTitle("Markers");
      item.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_marker));
      if (heatmapOverlay != null) {
        heatmapOverlay.setOverlayVisible(true);
      }
      if (incidentOverlay != null) {
        incidentOverlay.applyVisibility(false);
      }
    } else {
      item.setTitle("Heatmap");
      item.setIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_menu_heatmap));
      if (heatmapOverlay != null) {
        heatmapOverlay.setOverlayVisible(false);
      }
      if (incidentOverlay != null) {
        incidentOverlay.applyVisibility(true);
      }
    }
  }

  /**
   * Set up Map for first use
   */
  private void setupMap() {
    @Nullable View mainView = getView();
    // The map is configured only once it is ready. The listener, map type, camera and overlays all
    // need a live GoogleMap, so they are set inside this callback and not here.
    getMapAsync(googleMap -> onMapReady(this, this, mainView, googleMap));
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mMap != null) {
      LatLng coord = mMap.getCameraPosition().target;
      float zoom = mMap.getCameraPosition().zoom;
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "lat", coord.latitude);
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "lng", coord.longitude);
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "zoom", zoom);
    }
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menu_heatmap:
        toggleHeatmap(item);
        return true;
      case R.id.menu_fit_all:
        fitAll();
        return true;
      case R.id.menu_grid: {
        AlertDialog.Builder gridListBuilder = new AlertDialog.Builder(getActivity());
        String[] gridLayers = getResources().getStringArray(R.array.grid_choices);
        gridListBuilder.setTitle("Show Grid");
        gridListBuilder.setSingleChoiceItems(gridLayers, -1, (dialog, which) -> onGridSelected(this,
                        dialog, which));
        AlertDialog alert = gridListBuilder.create();
        alert.show();
        return true;
      }
      case R.id.menu_layers: {
        AlertDialog.Builder layerListBuilder = new AlertDialog.Builder(getActivity());
        String[] mapLayers = getResources().getStringArray(R.array.map_layers);
        layerListBuilder.setTitle("Show Map Layers");
        layerListBuilder.setSingleChoiceItems(mapLayers, -1, (dialog, which) -> onLayerSelected(
            mapLayers, this, dialog, which));
        AlertDialog alert = layerListBuilder.create();
        alert.show();
        return true;
      }
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Callback to handle selection of particular grid type
   *
   * @param which an int representing one of Map Grid Types
   */
  private void onGridSelected(@NonNull final TrafficMapFragment fragment, @NonNull DialogInterface
    dialogInterface, int which) {
    // Index 3 of the grid choices opens a color picker and is not a grid type, so it is neither
    // applied nor saved as prefGridTypeIdx.
    if (which != 3) {
      applyGridType(which);
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "prefGridTypeIdx", which);
    } else {
      long gridColor = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
          "prefGridLineColor", 0L);
      final AmbilWarnaDialog dialog =
          new AmbilWarnaDialog(this.requireActivity(), (int) gridColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
            /**
             * Callback when user selects a color
             *
             * @param dialog the color picker dialog
             * @param color  newly selected color
             */
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
              AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs",
                  "prefGridLineColor", (long) color);
              // The new color is applied straight away by redrawing whichever grid is visible.
              refreshGrid(fragment);
            }

          });
      dialog.show();
    }
    // The list dialog is closed on every choice, including when the color picker opens.
    dialogInterface.dismiss();
  }

  /**
   * Callback to handle selection of particular map layer
   *
   * @param which an int representing one of Map Layer Types
   */
  private void onLayerSelected(@NonNull String[] layers, @NonNull TrafficMapFragment fragment,
                               @NonNull DialogInterface dialogInterface, int which) {
    // The label is looked up but not used; only the index is applied and saved.
    layers[which].toString();
    applyMapType(which);
    AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "prefMapTypeIdx", which);
    dialogInterface.dismiss();
  }

  @Override
  public void onGlobalLayout() {
    @Nullable TrafficMapFragment instance =
        TrafficMapFragment.mInstanceRef != null ? TrafficMapFragment.mInstanceRef.get() : null;
    @Nullable View mainView = instance != null ? instance.getView() : null;
    removeGlobalLayoutListenerHelper(mainView, this);
  }

  /**
   * Fit map so all markers are contained inside the viewport with padding
   */
  private void fitAll() {
    final View mainView = getView();
    @Nullable Integer mapWidth = mainView == null ? null : mainView.getMeasuredWidth();
    @Nullable Integer mapHeight = mainView == null ? null : mainView.getMeasuredHeight();
    // Fitting bounds needs a measured view. A zero width or height means layout has not happened
    // yet, so nothing is done.
    if ((mapWidth != null && mapWidth == 0) || (mapHeight != null && mapHeight == 0)) {
      return;
    }
    LatLngBounds bounds =
        (incidentOverlay == null) ? null : incidentOverlay.boundsOfIncidents();
    if (bounds == null) {
      return;
    }
    @Nullable GoogleMap map = mMap;
    if (map != null) {
      // 50 is the padding in pixels kept between the incident bounds and the edges of the view.
      map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, 50));
    }
  }

  @Override
  public void onInfoWindowClick(@NonNull Marker marker) {
  }

  @Override
  public void onMapLoaded() {
    // The repository is obtained before loading so that it exists when loadIncidents asks for it.
    IncidentRepository.Companion.obtain(requireActivity());
    mIncidents = loadIncidents(mFilterName);
    // hide the previous incident overlay
    if (incidentOverlay != null) {
      if (incidentOverlay.isVisible()) {
        incidentOverlay.applyVisibility(false);
      }
    }
    // add the new incident overlay
    incidentOverlay = new IncidentOverlay(requireActivity(), mMap, mIncidents);
    // The new overlay has to join both composite listeners, or it gets no camera-idle or
    // marker-click events.
    incidentOverlay.registerListeners(cameraIdleListeners, markerClickListeners);
    // hide the previous heatmap overlay
    if (heatmapOverlay != null) {
      if (heatmapOverlay.isVisible()) {
        heatmapOverlay.setOverlayVisible(false);
      }
    }
    // add the new heatmap overlay
    heatmapOverlay = new HeatmapOverlay(requireActivity(), mMap, mIncidents);
    updateEventVisualization();
    // -16777216L is opaque black once narrowed to an int, the same color as the 0xff000000L
    // default used in applyGridPrefs and applyGridType.
    mGridLineColor = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
        "prefGridLineColor", -16777216L);
    final int gridType = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
        "prefGridTypeIdx", 0);
    // add new grid overlays and draw them once
    gridOverlay = new GridOverlay(requireActivity(), mMap);
    coordinateGrid = new CoordinateGrid(requireActivity(), mMap);
    // Both grids listen for camera idle, so they can redraw as the camera moves.
    cameraIdleListeners.addListener(gridOverlay);
    cameraIdleListeners.addListener(coordinateGrid);
    if (gridOverlay != null) {
      gridOverlay.onCameraIdle();
    }
    if (coordinateGrid != null) {
      coordinateGrid.onCameraIdle();
    }
    // Both grids are built and drawn once, then the saved grid type picks which one is shown.
    // Index 0 or an unknown index hides both.
    applyGridType(gridType);
  }

  @Override
  public void onMapClick(@NonNull LatLng latLng) {
    // A tap on empty map hides both selection overlays and tells the host that the selection is
    // gone.
    getCircleOverlay().applyVisibility(false);
    getDistanceOverlay().applyVisibility(false);
    mCallbacks.onSelectionCleared();
  }

  @Override
  public void onCameraIdle() {
    if (mMap != null) {
      LatLng coord = mMap.getCameraPosition().target;
      float zoom = mMap.getCameraPosition().zoom;
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "lat", coord.latitude);
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "lng", coord.longitude);
      AppUtils.Companion.putPreference(requireActivity(), "trafmonPrefs", "zoom", zoom);
    }
  }

  private static void refreshGrid(TrafficMapFragment instance) {
    instance.applyGridPrefs();
  }

  /**
   * Configure the map once it is ready: listeners, map type, saved camera position and overlays
   *
   * @param instance the fragment owning the map.
   * @param listener the fragment registered as map listener.
   * @param mainView the fragment's view, if any.
   * @param googleMap the ready map.
   */
  private static void onMapReady(@NonNull TrafficMapFragment instance, @NonNull TrafficMapFragment listener,
                                  @Nullable View mainView, @NonNull GoogleMap googleMap) {
    // The map is stored first; applyMapType, moveCameraTo and the overlays read it back from the instance.
    instance.mMap = googleMap;
    if (googleMap != null) {
      googleMap.setOnMapClickListener(listener);
    }
    if (googleMap != null) {
      googleMap.setOnInfoWindowClickListener(listener);
    }
    if (googleMap != null) {
      // The map accepts one listener per event, so marker clicks go through the composite, which
      // fans them out to the fragment and the incident overlay.
      googleMap.setOnMarkerClickListener(instance.markerClickListeners);
    }
    if (googleMap != null) {
      // The same applies to camera idle: grid and incident overlays are added to this composite
      // later, in onMapLoaded().
      googleMap.setOnCameraIdleListener(instance.cameraIdleListeners);
    }
    // The fragment joins the composite listeners next to the overlays, so it keeps getting
    // camera-idle and marker-click events even though the map holds only the composite objects.
    instance.cameraIdleListeners.addListener(instance);
    instance.markerClickListeners.addListener(instance);
    if (googleMap != null) {
      googleMap.setOnMapLoadedCallback(listener);
    }
    final int layerType = AppUtils.Companion.getPreference(instance.requireActivity(), "trafmonPrefs",
        "prefMapTypeIdx", 0);
    instance.applyMapType(layerType);
    // With nothing saved, the camera starts at 0,0 and zoom 16. Lat, lng and zoom are written back
    // by onPause() and onCameraIdle() whenever they run.
    final float myZoom = AppUtils.Companion.getPreference(instance.requireActivity(), "trafmonPrefs",
        "zoom", 16.0f);
    final double myLat = AppUtils.Companion.getPreference(instance.requireActivity(), "trafmonPrefs",
        "lat", 0.0);
    final double myLng = AppUtils.Companion.getPreference(instance.requireActivity(), "trafmonPrefs",
        "lng", 0.0);
    instance.moveCameraTo(myLat, myLng, myZoom, true);
    if (mainView != null) {
      if (mainView.getViewTreeObserver() != null) {
        // This registers a one-shot layout listener; onGlobalLayout removes it again after the
        // first pass.
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(instance);
      }
    }
    // The distance and circle overlays are created only here, so getDistanceOverlay() and
    // getCircleOverlay() rely on the map having become ready first.
    instance.setDistanceOverlay(new DistanceOverlay(instance.requireActivity(), instance.mMap, myLat, myLng));
    instance.setCircleOverlay(new CircleOverlay(instance.requireActivity(), instance.mMap,
        new Triple<>(myLng, myLat, 100000.0)));
  }

  private void updateEventVisualization() {
    final String eventMethod = AppUtils.Companion.getPreference(requireActivity(), "trafmonPrefs",
            "prefEventVisualization", "Markers");
    // The match ignores case. Any value other than "Heatmap" shows the markers instead.
    boolean isHeatmapSelected = StringsKt.compareTo(eventMethod, "Heatmap", true) == 0;
    if (isHeatmapSelected) {
      if (incidentOverlay != null) {
        incidentOverlay.applyVisibility(false);
      }
      if (heatmapOverlay != null) {
        heatmapOverlay.setOverlayVisible(true);
      }
    } else {
      if (incidentOverlay != null) {
        incidentOverlay.applyVisibility(true);
      }
      if (heatmapOverlay != null) {
        heatmapOverlay.setOverlayVisible(false);
      }
    }
  }

  /**
   * Load incidents from the repository using a particular filter with given name
   *
   * @param filterName a String representing the name of the filter
   * @return an ArrayList of incidents
   */
  private @NonNull ArrayList<Incident> loadIncidents(@NonNull String filterName) {
    @Nullable IncidentFilter filter = AppUtils.Companion.getFilterByName(filterName);
    final IncidentRepository repository = IncidentRepository.Companion.obtain
        (requireActivity());
    // The unfiltered list is returned when no filter matches the name or when the filter returns
    // null.
    @NonNull ArrayList<Incident> incidents = (ArrayList<Incident>) repository.getIncidents();
    if (filter != null) {
      @Nullable ArrayList<Incident> filtered = filter.filter(incidents);
      if (filtered != null) {
        incidents = filtered;
      }
    }
    return incidents;
  }

  /**
   * Move camera to a location, keeping the current zoom; nothing moves before the map is ready
   *
   * @param lat a double representing latitude of desired location
   * @param lng a double representing longitude of desired location
   * @param animate if true, move the camera gradually. Else, move camera immediately.
   */
  public void moveCamera(double lat, double lng, boolean animate) {
    @Nullable CameraPosition position = mMap == null ? null : mMap.getCameraPosition();
    @Nullable Float zoom = position == null ? null : position.zoom;
    if (zoom != null) {
      moveCameraTo(lat, lng, zoom, animate);
    }
  }

  @Override
  public boolean onMarkerClick(@NonNull Marker marker) {
    String overlaySelected = incidentOverlay.containsMarker(marker) ? IncidentOverlay.class.getSimpleName() : "";
    final IncidentRepository incidentRepository = IncidentRepository.Companion.obtain
        (requireActivity());
    // handle the click unless the marker belongs to the CameraOverlay
    if (!overlaySelected.equals(CameraOverlay.class.getSimpleName())) {
      getCircleOverlay().applyVisibility(false);
      getDistanceOverlay().applyVisibility(false);
      // clear the previous selection
      mCallbacks.onSelectionCleared();
      // the marker tag holds the incident id
      @Nullable final String textId = (String) marker.getTag();
      // A marker without a tag is not an incident, so the click is passed on unhandled.
      if (textId == null) {
        return false;
      }
      final Incident incident = incidentRepository.getIncident(textId);
      int index = CollectionsKt.indexOf(mIncidents, incident);
      // anchor the distance overlay at the selected incident
      final DistanceOverlay distanceOverlay = getDistanceOverlay();
      distanceOverlay.setStartPoint(new RoutePoint(Double.parseDouble(incident.getLat()), Double.parseDouble(incident
              .getLng()), 6371.0));
      // center the circle overlay on the selected incident
      final CircleOverlay circleOverlay = getCircleOverlay();
      // The center is given as longitude then latitude, the same order as in onMapReady.
      circleOverlay.setCenter(new Pair<>(Double.parseDouble(incident.getLng()), Double
              .parseDouble(incident.getLat())));
      // report the selection
      mCallbacks.onIncidentSelected(textId, index, overlaySelected);
    }
    // Returning false lets the map run its default marker behavior after the selection is made.
    return false;
  }

  public static final class Factory {
    private Factory() {
    }

    /**
     * Format parameters for new instance
     *
     * @param lat a double representing the latitude
     * @param lng a double representing the longitude
     * @param label a String description of the target location
     * @param filterName a String representing the current filter used
     * @return the shared fragment instance carrying the given arguments
     */
    public synchronized TrafficMapFragment newInstance(double lat, double lng,
                                               @NonNull String label, @NonNull String filterName) {
      TrafficMapFragment fragment;
      final Bundle args = new Bundle();
      args.putString("label", label);
      args.putDouble("lat", lat);
      args.putDouble("lng", lng);
      args.putString("filter_name", filterName);
      // Only one fragment is kept at a time. A new one is built only when no reference exists or
      // the old fragment has been collected; otherwise the existing one is given the new
      // arguments.
      if (TrafficMapFragment.getInstanceRef() == null || TrafficMapFragment
          .getInstanceRef().get() == null) {
        fragment = new TrafficMapFragment();
        fragment.setArguments(args);
        // The reference is weak, so holding the shared instance here does not keep a destroyed
        // fragment alive.
        TrafficMapFragment.mInstanceRef = new WeakReference<>(fragment);
      } else {
        // reuse the existing instance with the new arguments
        fragment = TrafficMapFragment.getInstanceRef() == null ? null : TrafficMapFragment
                .getInstanceRef().get();
        if (fragment != null) {
          fragment.setArguments(args);
        }
      }
      // Returns whatever the weak reference holds, so callers get the one shared fragment whether
      // it was just created or reused.
      return TrafficMapFragment.getInstanceRef().get();
    }
  }
}
