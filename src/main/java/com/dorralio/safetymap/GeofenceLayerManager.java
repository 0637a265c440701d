/*
 * Keeps the circles and polygons drawn for each geofence layer, so that all of a layer's shapes
 * can be shown or hidden in one call. addLayer creates both of a layer's lists together, and both
 * add methods call it first, so a layer is a key in both maps or in neither. clear drops only this
 * bookkeeping and does not remove any shape from the map.
 */
package com.dorralio.safetymap;

import com.androidmapsextensions.Circle;
import com.androidmapsextensions.Polygon;
import com.dorralio.safetymap.layers.GeofenceMapLayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The circles and polygons drawn for each geofence layer, shown and hidden together.
 */
final class GeofenceLayerManager {
    private final HashMap<GeofenceMapLayer, List<Circle>> circleFences = new HashMap<>();
    private final HashMap<GeofenceMapLayer, List<Polygon>> polygonHashMap = new HashMap<>();

    void addLayer(GeofenceMapLayer layer) {
        if (!circleFences.containsKey(layer)) {
            circleFences.put(layer, new ArrayList<Circle>());
            polygonHashMap.put(layer, new ArrayList<Polygon>());
        }
    }

    void addCircleMarkers(GeofenceMapLayer layer, List<Circle> circles) {
        addLayer(layer);
        circleFences.get(layer).addAll(circles);
    }

    void addPolygonMarkers(GeofenceMapLayer layer, List<Polygon> polygons) {
        addLayer(layer);
        polygonHashMap.get(layer).addAll(polygons);
    }

    void show(GeofenceMapLayer layer) {
        setVisible(layer, true);
    }

    void hide(GeofenceMapLayer layer) {
        setVisible(layer, false);
    }

    /**
     * Only circleFences is checked, because addLayer puts a layer into both maps at once; a layer
     * that was never added is ignored.
     */
    private void setVisible(GeofenceMapLayer layer, boolean visible) {
        if (circleFences.containsKey(layer)) {
            for (Circle circle : circleFences.get(layer)) {
                circle.setVisible(visible);
            }
            for (Polygon polygon : polygonHashMap.get(layer)) {
                polygon.setVisible(visible);
            }
        }
    }

    /**
     * After this, a later show or hide of an old layer does nothing, because the layer is no
     * longer a key.
     */
    void clear() {
        circleFences.clear();
        polygonHashMap.clear();
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up here.
     */
    Map<GeofenceMapLayer, List<Circle>> getCircleFences() {
        return circleFences;
    }

    Map<GeofenceMapLayer, List<Polygon>> getPolygonHashMap() {
        return polygonHashMap;
    }
}
