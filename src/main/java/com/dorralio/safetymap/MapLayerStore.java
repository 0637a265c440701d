package com.dorralio.safetymap;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's layer selection, kept by layer name in the app's preferences; a layer never
 * deselected counts as selected.
 */
public final class MapLayerStore {
    private static final String PREFS = "safety_map_layers";

    private final Context context;

    public MapLayerStore(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLayerSelected(String layerName) {
        return prefs().getBoolean(layerName, true);
    }

    public void layerSelected(String layerName) {
        prefs().edit().putBoolean(layerName, true).apply();
    }

    public void layerDeselected(String layerName) {
        prefs().edit().putBoolean(layerName, false).apply();
    }
}
