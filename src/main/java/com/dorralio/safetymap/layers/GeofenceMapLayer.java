/*
 * Provides a map layer of organization geofences that are loaded from the web service the first
 * time the layer is shown while it holds no items. Fetched geofences go into the layer through
 * addItems, and the list that call returns is passed to the fragment through onMapLayerChange.
 * Hiding the layer and moving the map do nothing, so loaded geofences stay in the layer.
 */
package com.dorralio.safetymap.layers;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.dorralio.safetymap.R;
import com.dorralio.safetymap.SafetyMapFragment;
import com.dorralio.safetymap.layers.geofence.Geofence;
import com.dorralio.safetymap.layers.geofence.GeofenceWebService;

import java.util.List;

import rx.functions.Action1;

public class GeofenceMapLayer extends MapLayer<Geofence> {
  private final String name;
  private final GeofenceWebService geofenceWebService;
  private Context context;

  public GeofenceMapLayer(final Context context) {
    geofenceWebService = new GeofenceWebService(context);
    // The display name is resolved once here, and getName returns the stored string.
    this.name = context.getString(R.string.organization_areas_of_interest);
    this.context = context;
  }

  public Drawable getIcon() {
    return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_boundaries);
  }

  public String getName() {
    return name;
  }

  @Override
  public void onShow(final SafetyMapFragment safetyMapFragment, final LatLngBounds latLngBounds) {
    // The request is made only while the layer holds no items, so later shows after a successful
    // load do not fetch again. A failed request adds nothing, so the next show tries again.
    if (getItems().isEmpty()) {
      geofenceWebService.getGeofences()
          .subscribe(new Action1<List<Geofence>>() {
            @Override
            public void call(final List<Geofence> geofences) {
              // The fragment receives whatever addItems returns, not the raw response list.
              final List<Geofence> updatedGeofences = addItems(geofences);
              safetyMapFragment.onMapLayerChange(GeofenceMapLayer.this, updatedGeofences);
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(final Throwable throwable) {
              // Failures are only printed, and the fragment gets no update for them.
              throwable.printStackTrace();
            }
          });
    }
  }

  @Override
  public void onHide() {

  }

  @Override
  public void onMapRegionChange(SafetyMapFragment fragment, LatLngBounds latLngBounds) {

  }
}
