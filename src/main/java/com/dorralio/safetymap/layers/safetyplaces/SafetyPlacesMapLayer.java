/*
 * Shows nearby safety places around the centre of the visible map region. onShow clears the hidden
 * flag and fetches at once. onMapRegionChange fetches again only while the layer is not hidden.
 * onHide only sets the flag. Each fetch asks SafetyPlacesWebService for places near the bounds'
 * centre and gives the result to the fragment through onMapLayerChange. The isHidden flag is the
 * only state shared between these calls.
 */
package com.dorralio.safetymap.layers.safetyplaces;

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

public final class SafetyPlacesMapLayer extends PlaceMapLayer {

    private Context context;
    private SafetyPlacesWebService safetyPlacesWebService;
    /**
     * Starts false, so region changes start fetches even before onShow has been called.
     */
    private boolean isHidden = false;

    public SafetyPlacesMapLayer(Context context) {
        this.context = context;
        this.safetyPlacesWebService = new SafetyPlacesWebService(context);
    }

    @Override
    public void onShow(final SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {
        isHidden = false;
        refresh(safetyMapFragment, latLngBounds);
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(context, R.drawable.map_layer_icon_safelocations);
    }

    @Override
    public String getName() {
        return context.getString(R.string.safety_places);
    }

    @Override
    public void onHide() {
        isHidden = true;
    }

    @Override
    public void onMapRegionChange(final SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {
        if (!isHidden) {
            refresh(safetyMapFragment, latLngBounds);
        }
    }

    private void refresh(final SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds) {
        // Only the centre of the bounds is sent, not its extent. The service ranks results by
        // distance from that point.
        safetyPlacesWebService.fetchSafetyPlaces(latLngBounds.getCenter())
                .subscribe(new Action1<List<Place>>() {
                    @Override
                    public void call(List<Place> definitions) {
                        // The list passes through the inherited addItems, and the fragment is told
                        // that this layer is the one that changed.
                        safetyMapFragment.onMapLayerChange(SafetyPlacesMapLayer.this, addItems(definitions));

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed request is only printed. The layer keeps what it last showed,
                        // and the next region change tries again.
                        throwable.printStackTrace();
                    }
                });
    }
}
