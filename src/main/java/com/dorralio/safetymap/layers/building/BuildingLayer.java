/*
 * Provides a map layer of the user's organization places. Showing the layer while it has no items
 * fetches the places as Place objects and hands them straight to the fragment through
 * onMapLayerChange. Hiding the layer and moving the map do nothing.
 */
package com.dorralio.safetymap.layers.building;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.dorralio.safetymap.Place;
import com.dorralio.safetymap.R;
import com.dorralio.safetymap.SafetyMapFragment;
import com.dorralio.safetymap.layers.PlaceMapLayer;

import java.util.List;

import rx.functions.Action1;

public class BuildingLayer extends PlaceMapLayer {
  private Context context;
  private BuildingWebService buildingWebService;

  public BuildingLayer(final Context context) {
    this.context = context;
    this.buildingWebService = new BuildingWebService(context);
  }

  public Drawable getIcon() {
    return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_buildings);
  }

  public String getName() {
    // The name is read from resources on each call rather than cached.
    return context.getString(R.string.organization_places);
  }

  @Override
  public void onShow(final SafetyMapFragment safetyMapFragment, final LatLngBounds latLngBounds) {
    // The null check is there because the layer's item list may not exist yet. A fetch is only
    // started while the list is null or empty.
    if (getItems() == null || getItems().isEmpty()) {
      buildingWebService.fetchBuildings().subscribe(new Action1<List<Place>>() {
        @Override
        public void call(final List<Place> buildings) {
          // The buildings go to the fragment as they arrive, and this method does not store them
          // in the layer itself.
          safetyMapFragment.onMapLayerChange(BuildingLayer.this, buildings);
        }
      }, new Action1<Throwable>() {
        @Override
        public void call(final Throwable throwable) {
          // Errors are only printed, and the fragment is not told.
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
