package com.dorralio.safetymap.layers;

import com.dorralio.safetymap.Place;

/**
 * A map layer whose items are places drawn as pins.
 */
public abstract class PlaceMapLayer extends MapLayer<Place> {
}
