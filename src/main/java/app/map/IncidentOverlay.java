/*
 * Shows a list of incidents as clustered markers on a Google map: each incident is wrapped in an
 * IncidentItem and handed to a ClusterManager that has a custom renderer. Showing the overlay
 * clears the manager, adds every incident again, then calls cluster(); hiding it clears the items
 * and both marker collections. The manager responds to camera-idle and marker-click events once
 * registerListeners has added it to the composite listeners that forward them.
 */
package app.map;

import android.content.Context;

import com.mivalix.trafmon.england.model.webdata.Incident;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import app.ui.CompositeCameraIdleListener;
import app.ui.CompositeMarkerClickListener;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IncidentOverlay extends MapOverlay {
   private final ClusterManager<IncidentOverlay.IncidentItem> clusterManager;
   /**
    * Held by reference; positions come from the lat and lng strings, which are parsed on each use.
    */
   private final List<Incident> incidents;

   static {
      new IncidentOverlay.ConstructorMarker(null);
   }

   /**
    * Always false: as the cluster item click listener it consumes no click, so the map goes on to
    * its default marker handling.
    */
   private static final boolean onClusterItemClick(IncidentOverlay.IncidentItem it) {
      return false;
   }

   private void addIncidents() {
      if (this.incidents.isEmpty()) {
         return;
      }

      int size = this.incidents.size();

      for (int index = 0; index < size; ++index) {
         Incident incident = this.incidents.get(index);
         IncidentOverlay.IncidentItem item = new IncidentOverlay.IncidentItem(incident);
         // Items are only queued on the cluster manager here. Nothing is drawn until cluster() runs
         // after the loop.
         this.clusterManager.addItem(item);
      }

      this.clusterManager.cluster();
   }

   /**
    * ClusterManager acts as both a camera-idle and a marker-click listener. Adding it to the
    * composite listeners lets it recluster after camera moves and handle clicks on its markers.
    */
   public final void registerListeners(CompositeCameraIdleListener compositeCameraIdleListener, CompositeMarkerClickListener compositeMarkerClickListener) {
      compositeCameraIdleListener.addListener(this.clusterManager);
      compositeMarkerClickListener.addListener(this.clusterManager);
   }

   /**
    * Only the markers for single items are checked; a marker drawn for a cluster of several
    * incidents gives false.
    */
   public boolean containsMarker(Marker marker) {
      return this.clusterManager.getMarkerCollection().getMarkers().contains(marker);
   }

   /**
    * Parses each incident's latitude and longitude strings, so a value that is not a number throws
    * NumberFormatException. It returns null for an empty list, since the builder cannot build with
    * no points.
    */
   public LatLngBounds boundsOfIncidents() {
      LatLngBounds.Builder builder = LatLngBounds.builder();
      int size = this.incidents.size();

      for (int index = 0; index < size; ++index) {
         Incident incident = this.incidents.get(index);
         builder.include(new LatLng(Double.parseDouble(incident.getLat()), Double.parseDouble(incident.getLng())));
      }

      return !this.incidents.isEmpty() ? builder.build() : null;
   }

   /**
    * Clears the items from the manager and also removes the markers already drawn, both for single
    * items and for clusters.
    */
   protected void clearIncidents() {
      this.clusterManager.clearItems();
      this.clusterManager.getMarkerCollection().clear();
      this.clusterManager.getClusterMarkerCollection().clear();
   }

   public void applyVisibility(boolean visible) {
      this.setVisible(visible);
      if (this.isVisible()) {
         this.refresh();
      } else {
         this.clearIncidents();
      }
   }

   /**
    * Clearing first keeps incidents from being added to the manager twice when refresh runs more
    * than once.
    */
   protected void refresh() {
      this.clearIncidents();
      this.addIncidents();
   }

   public IncidentOverlay(Context context, GoogleMap map, List<Incident> incidents) {
      super(context, map, "ClusterOverlay");
      this.incidents = incidents;
      this.clusterManager = new ClusterManager<>(context, this.getMap());
      this.clusterManager.setRenderer(new IncidentClusterRenderer(this.getContext(), map, this.clusterManager));
      // The item click listener is set after the renderer, on the same manager the listeners are
      // registered with.
      this.clusterManager.setOnClusterItemClickListener(item -> onClusterItemClick(item));
   }

   public static final class IncidentItem implements ClusterItem {
      private final Incident incident;

      public IncidentItem(Incident incident) {
         this.incident = incident;
      }

      @Override
      public String getSnippet() {
         return this.incident.getDescription();
      }

      public final Incident getIncident() {
         return this.incident;
      }

      /**
       * A new LatLng is parsed from the strings on each call, so the item reflects the incident's
       * current values.
       */
      @Override
      public LatLng getPosition() {
         return new LatLng(Double.parseDouble(this.incident.getLat()), Double.parseDouble(this.incident.getLng()));
      }

      @Override
      public String getTitle() {
         return this.incident.getTitle();
      }
   }

   public static final class ConstructorMarker {
      private ConstructorMarker() {
      }

      public ConstructorMarker(DefaultConstructorMarker marker) {
         this();
      }
   }
}
