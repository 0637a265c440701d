package com.dorralio.safetymap;

import com.dorralio.safetymap.layers.MapLayer;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * What the next safety map shows, set before it starts (SafeMapActivity.createIntent): the extra
 * layers, whether the default layers and their picker are hidden, and where the camera goes
 * (to the markers, to a starting point, or else to the user).
 */
public final class SafeMapState {
    private static SafeMapState instance;

    private List<MapLayer> layers;
    private boolean hideDefaultLayers;
    private boolean zoomToMarkers;
    private LatLng startingLatLng;

    public static synchronized SafeMapState getInstance() {
        if (instance == null) {
            instance = new SafeMapState();
        }
        return instance;
    }

    /**
     * The default layers with the user's selection, the given extra layers, the camera on the user.
     */
    public void enterDefaultState(List<MapLayer> layerFilter) {
        layers = layerFilter;
        hideDefaultLayers = false;
        zoomToMarkers = false;
        startingLatLng = null;
    }

    public List<MapLayer> getLayers() {
        return layers;
    }

    public boolean isHideDefaultLayers() {
        return hideDefaultLayers;
    }

    public boolean isZoomToMarkers() {
        return zoomToMarkers;
    }

    public LatLng getStartingLatLng() {
        return startingLatLng;
    }
}
