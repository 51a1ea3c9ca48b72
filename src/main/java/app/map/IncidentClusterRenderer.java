/*
 * Customises how single incident markers look on a clustered Google map. Before an item's marker
 * is drawn, it gets the incident category's icon scaled to dpToPx(28) pixels square, a centred
 * anchor and the incident address as its title. After drawing, the marker is tagged with the
 * incident's text id. Cluster markers are left to DefaultClusterRenderer.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivalix.trafmon.england.model.webdata.Incident;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Cluster renderer that applies incident-type icons to markers.
 */
public final class IncidentClusterRenderer extends DefaultClusterRenderer<IncidentOverlay.IncidentItem> {

    private final Context appContext;

    public IncidentClusterRenderer(Context context, GoogleMap map, ClusterManager<IncidentOverlay.IncidentItem> clusterManager) {
        super(context, map, clusterManager);
        this.appContext = context;

    }

    /**
     * Calls super first so the default options are set, then overrides anchor, title and icon.
     * Intrinsics.checkNotNull throws NullPointerException when the item or its incident is null,
     * so every rendered item must carry an incident. The icon is decoded from resources on each
     * call and scaled without filtering.
     */
    @Override
    protected void onBeforeClusterItemRendered(IncidentOverlay.IncidentItem item, MarkerOptions markerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions);

        AppUtils.Companion appUtils = AppUtils.Companion;
        Incident incident = item == null ? null : item.getIncident();
        Intrinsics.checkNotNull(incident);
        String category = incident.getCategory();
        int resId = appUtils.getCategoryIconRes(category);

        Bitmap bitmap = BitmapFactory.decodeResource(appContext.getResources(), resId);

        if (markerOptions != null) {
            markerOptions.anchor(0.5F, 0.5F);
        }

        if (markerOptions != null) {
            markerOptions.title(item.getIncident().getAddress());
        }

        if (markerOptions != null) {
            Bitmap smallBitmap =
                    Bitmap.createScaledBitmap(bitmap, appUtils.dpToPx(appContext, 28), appUtils.dpToPx(appContext, 28), false);
            markerOptions.icon((BitmapDescriptorFactory.fromBitmap(smallBitmap)));
        }
    }

    /**
     * The tag is the incident's text id, so the marker alone identifies its incident; a null item
     * or incident sets a null tag.
     */
    @Override
    protected void onClusterItemRendered(IncidentOverlay.IncidentItem clusterItem, Marker marker) {
        if (marker != null) {
            Incident incident = clusterItem == null ? null : clusterItem.getIncident();
            marker.setTag(incident == null ? null : incident.getTextId());
        }

        super.onClusterItemRendered(clusterItem, marker);
    }

}
