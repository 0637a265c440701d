/*
 * Provides the map layer for recent reports. Reports are requested as soon as the layer is
 * constructed, not when it is shown. The resulting Place list is delivered to the fragment only if
 * the fragment is still attached. onShow, onHide and onMapRegionChange do nothing, so the layer's
 * contents come solely from this one load at construction.
 */
package com.dorralio.safetymap.layers.report;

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

public final class ReportMapLayer extends PlaceMapLayer {
  private Context context;

  public ReportMapLayer(final SafetyMapFragment safetyMapFragment, final Context context) {
    this.context = context;
    // A new service is created for this single request, and the subscription is not kept, so the
    // load cannot be cancelled from here.
    new ReportWebService(context).getReports().subscribe(new Action1<List<Place>>() {
      @Override
      public void call(final List<Place> places) {
        // The response can arrive after the fragment has been detached, or the fragment may be
        // null. In either case the places are dropped rather than delivered.
        if (safetyMapFragment != null && safetyMapFragment.isAdded()) {
          safetyMapFragment.onMapLayerChange(ReportMapLayer.this, places);
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(final Throwable throwable) {
        // Failures are only printed, and the layer stays without reports.
        throwable.printStackTrace();
      }
    });
  }

  public Drawable getIcon() {
    return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_reports);
  }

  public String getName() {
    return context.getString(R.string.zensarix_reports);
  }

  @Override
  public void onShow(final SafetyMapFragment safetyMapFragment, final LatLngBounds latLngBounds) {

  }

  @Override
  public void onHide() {

  }

  @Override
  public void onMapRegionChange(SafetyMapFragment fragment, LatLngBounds latLngBounds) {

  }
}
