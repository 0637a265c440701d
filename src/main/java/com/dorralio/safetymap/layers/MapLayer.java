package com.dorralio.safetymap.layers;

import android.graphics.drawable.Drawable;

import com.dorralio.safetymap.SafetyMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of items shown on the safety map, with its icon in the layer picker. The map tells
 * the layer when it is shown or hidden and when the visible region changes; the layer hands new
 * items to the map through SafetyMapFragment.onMapLayerChange.
 */
public abstract class MapLayer<T> {
    private final List<T> items = new ArrayList<>();

    public abstract Drawable getIcon();

    public abstract String getName();

    public abstract void onShow(SafetyMapFragment safetyMapFragment, LatLngBounds latLngBounds);

    public abstract void onHide();

    public abstract void onMapRegionChange(SafetyMapFragment fragment, LatLngBounds latLngBounds);

    public List<T> getItems() {
        return items;
    }

    /**
     * Adds the items the layer does not hold yet.
     *
     * @return the items that were added
     */
    public List<T> addItems(List<T> newItems) {
        final List<T> added = new ArrayList<>();
        for (T item : newItems) {
            if (!items.contains(item) && !added.contains(item)) {
                added.add(item);
            }
        }
        items.addAll(added);
        return added;
    }
}
