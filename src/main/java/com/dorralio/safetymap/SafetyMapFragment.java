package com.dorralio.safetymap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.androidmapsextensions.Circle;
import com.androidmapsextensions.CircleOptions;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.Polygon;
import com.androidmapsextensions.PolygonOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.PolyUtil;
import com.dorralio.livesafesdk.location.LocationObservable;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.safetymap.layers.GeofenceMapLayer;
import com.dorralio.safetymap.layers.MapLayer;
import com.dorralio.safetymap.layers.geofence.Geofence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SafetyMapFragment extends SupportMapFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

	private static final int CAMERA_ZOOM = 16;
	public GoogleMap googleMap;

	private SafeMapClickListener mapClickListener;
	private Marker selectedMarker;
	private MapLayerStore mapLayerStore;
	private final GeofenceLayerManager geofenceLayerManager;
	private LatLng startLatLng;
	private int counter = 0;
	private Place currentPlace = null;
	private final int GEOFENCE_STROKE = 4;
	private final List<MapLayer> mapLayers;
	private final HashMap<MapLayer, List<Marker>> mapMarkerHashMap;
	private final HashMap<Marker, Place> markerPlaceHashMap;

	public static SafetyMapFragment createInstance() {
		return new SafetyMapFragment();
	}

	public SafetyMapFragment() {
		super();

		mapLayers = new ArrayList<>();
		mapMarkerHashMap = new HashMap<>();
		markerPlaceHashMap = new HashMap<>();
		geofenceLayerManager = new GeofenceLayerManager();

		// Callbacks are registered in onMapReady; until then googleMap stays null and layers are
		// only recorded.
		getExtendedMapAsync(this);
		mapLayerStore = new MapLayerStore(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Adds a single place annotation to the map, and places in relevant collection
	 *
	 * @param markerPlaces The HashMap of current places currently on the map
	 * @param markers      The collection of markers to be added to
	 * @param place        The place to add
	 */
	private void addAnnotationToMap(final HashMap<Marker, Place> markerPlaces, final List<Marker> markers, final Place place) {
		final MarkerOptions options = new MarkerOptions();
		options.position(place.getLatLng());
		// The icon is sized in density-scaled pixels, e.g. 25 * 2.0 = 50 px on a density 2.0
		// screen.
		final int size = (int) (getActivity().getResources().getDisplayMetrics().density * 25);
		Glide.with(getActivity()).asBitmap().load(place.getIconUrl())
				.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
				.into(new SimpleTarget<Bitmap>(size, size) {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						// markers is null when the layer was never registered through addMapLayer;
						// the icon still loads but no marker is added or tracked.
						if (markers != null && isTrackedMarkerList(markers)) {
							options.icon(BitmapDescriptorFactory.fromBitmap(resource));
							final Marker marker = googleMap.addMarker(options);

							markerPlaces.put(marker, place);
							markers.add(marker);

							// Auto-selects the marker at the starting position that initZoom
							// stored, which happens only once its icon has loaded.
							if (place.getLatLng().equals(startLatLng)) {
								onMarkerClick(marker);
							}
						}
					}
				});
	}

	private boolean isTrackedMarkerList(final List<Marker> markers) {
		for (final List<Marker> list : mapMarkerHashMap.values()) {
			if (list == markers) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a single geofence circle to the map
	 *
	 * @param geofence The geofence to convert and add to the map
	 * @return The circle added to the map
	 */
	private Circle addCircle(final Geofence geofence) {
		final CircleOptions circleOptions = new CircleOptions();
		circleOptions.center(geofence.getCenter());
		circleOptions.fillColor(geofence.getColor());
		circleOptions.radius(geofence.getRadius());
		circleOptions.strokeWidth(GEOFENCE_STROKE);
		// The geofence is attached as data so tappedGeofence can return it from the circle.
		circleOptions.data(geofence);

		return googleMap.addCircle(circleOptions);
	}

	/**
	 * Adds a geofence layer to the map. If the map is ready, the geofences are added to the map immediately
	 *
	 * @param geofenceMapLayer The geofence layer to add
	 */
	private void addGeofence(final GeofenceMapLayer geofenceMapLayer) {
		Validate.notNull(geofenceMapLayer, "geofenceMapLayer");

		geofenceLayerManager.addLayer(geofenceMapLayer);

		if (googleMap != null) {
			addGeofenceToMap(geofenceMapLayer, geofenceMapLayer.getItems());
		}
	}

	/**
	 * Adds a collection of geofences using a given {@link GeofenceMapLayer}
	 *
	 * @param geofenceMapLayer The layer to add them to
	 * @param geofences        The geofences to add
	 */
	private void addGeofenceToMap(final GeofenceMapLayer geofenceMapLayer, final Iterable<Geofence> geofences) {
		final List<Circle> circles = new ArrayList<>();
		final List<Polygon> polygons = new ArrayList<>();

		for (final Geofence geofence : geofences) {
			if (geofence.isCircle()) {
				circles.add(addCircle(geofence));
			} else {
				polygons.add(addPolygon(geofence));
			}
		}

		// The manager keeps the shapes per layer for showing, hiding and tap hit-testing.
		geofenceLayerManager.addCircleMarkers(geofenceMapLayer, circles);
		geofenceLayerManager.addPolygonMarkers(geofenceMapLayer, polygons);
	}

	/**
	 * Converts and adds a {@link MapLayer} to the map
	 *
	 * @param mapLayer The layer to convert and add to the map
	 */
	private void addLayerToMap(final MapLayer mapLayer) {
		addPlacesToMap(mapLayer, mapLayer.getItems());
	}

	/**
	 * Adds a collection of places using a given {@link MapLayer}
	 *
	 * @param mapLayer The layer to add them to
	 * @param places   The places to add
	 */
	private void addPlacesToMap(final MapLayer mapLayer, final Iterable<Place> places) {
		final List<Marker> currentMarkers = mapMarkerHashMap.get(mapLayer);

		for (final Place place : places) {
			addAnnotationToMap(markerPlaceHashMap, currentMarkers, place);
		}
	}

	/**
	 * Adds a single geofence polygon to the map
	 *
	 * @param geofence The geofence to convert and add to the map
	 * @return The polygon added to the map
	 */
	private Polygon addPolygon(final Geofence geofence) {
		final PolygonOptions polygonOptions = new PolygonOptions();
		polygonOptions.addAll(geofence.getCoordinates());
		polygonOptions.fillColor(geofence.getColor());
		polygonOptions.strokeWidth(GEOFENCE_STROKE);
		// The geofence is attached as data so tappedGeofence can return it from the polygon.
		polygonOptions.data(geofence);

		return googleMap.addPolygon(polygonOptions);
	}

	/**
	 * Gets the lower part of the given bounds, measured from the south edge
	 *
	 * @param bounds The current bounds of the map camera
	 * @param zoom   The percentage of the bounds' height to keep
	 * @return The reduced bounds
	 */
	private LatLngBounds getPlaceViewBounds(final LatLngBounds bounds, final double zoom) {
		// Keeps the bottom zoom percent of the bounds' height. With south 10, north 20 and zoom
		// 20, the new north edge is (10 / 100) * 20 + 10 = 12, so only latitudes 10 to 12 are
		// kept.
		return LatLngBounds.builder()
				.include(new LatLng((((bounds.northeast.latitude - bounds.southwest.latitude) / 100) * zoom) + bounds.southwest.latitude, bounds.northeast.longitude))
				.include(bounds.southwest)
				.build();
	}

	/**
	 * Loads an icon for a place or reloads an icon for a marker that was clicked before
	 *
	 * @param marker The marker that we are changing the icon on
	 * @param iconUrl The url for loading the icon
	 */
	private void loadPinImage(final Marker marker, final String iconUrl) {
		// Skipped when the fragment has no activity or the URL is empty, so the marker keeps its
		// current icon.
		if (marker != null && !TextUtils.isEmpty(iconUrl) && getActivity() != null) {
			Glide.with(getActivity()).asBitmap().load(iconUrl)
					.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
					.into(new SimpleTarget<Bitmap>(50, 50) {
						@Override
						public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
							marker.setIcon(BitmapDescriptorFactory.fromBitmap(resource));
						}
					});
		}
	}

	/**
	 * Notifies the map layers that the region has changed (by the camera moving)
	 *
	 * @param region The region that the map camera changed to
	 */
	private void notifyLayersMapRegionChanged(final LatLngBounds region) {
        for(final MapLayer mapLayer : mapLayers) {
			mapLayer.onMapRegionChange(this, region);
        }
    }

	/**
	 * Adds a map layer. If the map is "ready", then the map layer's places are added to the map
	 * immediately
	 *
	 * @param mapLayer The layer to add
	 */
	public void addMapLayer(final MapLayer mapLayer) {
		Validate.notNull(mapLayer, "layer");

		// only add a layer with a given name once
		for (final MapLayer showingLayer : mapLayers) {
			if (showingLayer.getName().equals(mapLayer.getName())) {
				return;
			}
		}

		// Geofence layers are not added to mapLayers, so they get no region-change notifications
		// and are not included in initZoom.
		if (mapLayer instanceof GeofenceMapLayer) {
			addGeofence((GeofenceMapLayer) mapLayer);
		} else {
			mapLayers.add(mapLayer);
			mapMarkerHashMap.put(mapLayer, new ArrayList<Marker>());

			if (googleMap != null) {
				addLayerToMap(mapLayer);
			}
		}
	}

	/**
	 * Clears layers, markers, and geofences from the map. To hide a single layer instead, use
	 * {@link #removePlacesFromMap(MapLayer)} or {@link #deselectLayer(MapLayer)}.
	 */
	public void clear() {
		if (googleMap != null) {
			// This removes every marker and shape from the map; the collections below are reset so
			// they no longer refer to removed objects.
			googleMap.clear();
		}

		mapLayers.clear();
		selectedMarker = null;
		mapMarkerHashMap.clear();
		markerPlaceHashMap.clear();
		geofenceLayerManager.clear();
		mapLayerStore = new MapLayerStore(getActivity());
	}

	/**
	 * Deselects a map layer by hiding its places on the map
	 *
	 * @param mapLayer The map layer to deselect
	 */
	public void deselectLayer(final MapLayer mapLayer) {
		mapLayer.onHide();

		if (mapLayer instanceof GeofenceMapLayer) {
			geofenceLayerManager.hide((GeofenceMapLayer) mapLayer);
		} else {
			// Hiding only changes visibility; the markers and their places stay tracked, unlike
			// removePlacesFromMap.
			List<Marker> markers = mapMarkerHashMap.get(mapLayer);
			if (markers != null) {
				for (Marker m : markers) {
					m.setVisible(false);
				}
			}
		}
	}

	/**
	 * Gets the place for a given marker
	 *
	 * @param marker The marker from the map click handler
	 * @return The Place that the marker represents
	 */
	public Place getPlace(final Marker marker) {
		return markerPlaceHashMap.get(marker);
	}

	public void initZoom() {
		if (googleMap != null) {
			if (SafeMapState.getInstance().isZoomToMarkers()) {
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				counter = 0;
				currentPlace = null;

				final Iterator<MapLayer> visibleLayers = mapLayers.iterator();

				while (visibleLayers.hasNext()) {
					final MapLayer layer = visibleLayers.next();

					final Iterator<Place> places = layer.getItems().iterator();

					while (places.hasNext()) {
						currentPlace = places.next();
						builder.include(currentPlace.getLatLng());
						counter++;
					}
				}

				//create layout listener to wait for the map to be measure and then use newLatLng to move camera
				getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						//check if counter is larger than 1
						//if it is set bounds if not just zoom to the single place
						if (counter > 1) {
							// Padding is in pixels on every side of the bounds.
							int padding = 200;
							CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(),
									getView().getWidth(), getView().getHeight(), padding);
							googleMap.animateCamera(cu);
						} else {
							//with a single place, zoom to that place
							if(currentPlace!=null){
								zoomToLocation(currentPlace.getLatLng());
							}
						}
						// Removing itself makes the camera move run on one layout pass only.
						getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
			} else if (SafeMapState.getInstance().getStartingLatLng() != null) {
				// Stored so that when the marker at this exact position finishes loading, it is
				// selected automatically.
				startLatLng = SafeMapState.getInstance().getStartingLatLng();
				zoomToLocation(startLatLng);
			} else {
				zoomToCurrentLocation();
			}
		}
	}

	/**
	 * Map click handler :)
	 *
	 * @param latLng The tapped point on the map
	 */
	@Override
	public void onMapClick(final LatLng latLng) {
		if (mapClickListener != null) {
			final Geofence geofence = tappedGeofence(latLng);

			// A tap inside a geofence is reported as a geofence click instead of a map click, and
			// the selected pin goes back to its place icon.
			if (geofence != null) {
				mapClickListener.onGeofenceClick(geofence);
				resetSelectedMarker();
			} else {
				mapClickListener.onMapClick(latLng);
			}
		}
	}

	/**
	 * Adds new places of a layer to the map. <b>Note</b> - this will add regardless of whether the
	 * layer is currently selected or not.
	 *
	 * @param layer   The layer the places belong to
	 * @param markers The newly added places for the layer to draw
	 */
	public void onMapLayerChange(final MapLayer layer, final List<Place> markers) {
		// Passing a place already on the map adds a second marker for it.
		addPlacesToMap(layer, markers);
	}

	@Override
	public void onMapReady(final GoogleMap map) {
		googleMap = map;

		if (mapClickListener != null) {
			mapClickListener.onMapReady();
		}

		// Markers cluster once 25 or more are present; cluster taps are skipped in onMarkerClick.
		map.setClustering(new ClusteringSettings().minMarkersCount(25)
				.clusterOptionsProvider(new ZensaRixClusterOptions(getResources())).enabled(true)
				.addMarkersDynamically(true));

		map.getUiSettings().setMyLocationButtonEnabled(false);
		googleMap.setOnMapClickListener(this);
		googleMap.setOnMarkerClickListener(this);
		// Every camera move sends the new visible bounds to the place layers so they can supply
		// places for that region.
		googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(final CameraPosition cameraPosition) {
				final LatLngBounds bounds = googleMap.getProjection().getVisibleRegion().latLngBounds;
				notifyLayersMapRegionChanged(bounds);
			}
		});
		// Runs after googleMap is set, because initZoom does nothing while the map is null.
		initZoom();
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {

		if (mapClickListener != null && !marker.isCluster()) {
			resetSelectedMarker();
			selectedMarker = marker;
			loadPinImage(selectedMarker, "file:///android_asset/selected_pin.png");
			// The 20 selects the bottom 20 percent of the visible region; only a marker inside
			// that band triggers the camera shift below.
			final LatLngBounds placeViewBounds = getPlaceViewBounds(googleMap.getProjection().getVisibleRegion().latLngBounds, 20);

			if (placeViewBounds.contains(marker.getPosition())) {
				// adjustAmount is negative, the height of the bottom band. With a band from
				// latitude 10 to 12 it is -2, so a camera target at 15 moves to 13 and a marker
				// near the bottom edge slides up into view.
				final double adjustAmount = placeViewBounds.southwest.latitude - placeViewBounds.northeast.latitude;
				googleMap.animateCamera(
						CameraUpdateFactory.newCameraPosition(
								CameraPosition.fromLatLngZoom(
										new LatLng(googleMap.getCameraPosition().target.latitude + adjustAmount, googleMap.getCameraPosition().target.longitude),
										googleMap.getCameraPosition().zoom)));
			}

			mapClickListener.onMarkerClick(marker);
			AnalyticsUtils.trackEvent(null, "ui", "mapPinTapped");
		}

		// Always returns true, even for clusters or with no listener, so the map's default
		// marker-click behaviour never runs.
		return true;
	}

	/**
	 * Removes all markers of the given map layer from the map
	 *
	 * @param mapLayer The map layer whose items should be removed
	 */
	public void removePlacesFromMap(final MapLayer mapLayer) {
		final List<Marker> currentMarkers = mapMarkerHashMap.get(mapLayer);

		if (currentMarkers != null) {
			for (final Marker marker : currentMarkers) {
				marker.remove();
				// Dropping the mapping makes getPlace return null for removed markers.
				markerPlaceHashMap.remove(marker);
			}

			// The list is emptied rather than removed, so the layer stays registered and later
			// places still get markers.
			currentMarkers.clear();
		}
	}

	/**
	 * Resets the icon for the selected marker to its place's icon
	 */
	public void resetSelectedMarker() {
		if (selectedMarker != null) {
			final Place place = getPlace(selectedMarker);

			if (place != null) {
				loadPinImage(selectedMarker, place.getIconUrl());
			}
		}
	}

	/**
	 * Scrolls the map by the offsets
	 *
	 * @param dx How much to scroll in the x direction
	 * @param dy How much to scroll in the y direction
	 */
	public void scroll(final int dx, final int dy) {
		// The map must be ready; dx and dy are screen pixels.
		googleMap.animateCamera(CameraUpdateFactory.scrollBy(dx, dy));
	}

	/**
	 * Selects a map layer and displays its items on the map
	 *
	 * @param mapLayer The map layer select
	 */
	public void selectLayer(final MapLayer mapLayer) {
		// The map must be ready here; googleMap is dereferenced without a null check.
		mapLayer.onShow(this, googleMap.getProjection().getVisibleRegion().latLngBounds);

		if (mapLayer instanceof GeofenceMapLayer) {
			geofenceLayerManager.show((GeofenceMapLayer) mapLayer);
		} else {
			List<Marker> markers = mapMarkerHashMap.get(mapLayer);
			if (markers != null)
				for (Marker m : markers) {
					m.setVisible(true);
				}
		}
	}

	/**
	 * Shows the map layer if it is currently selected, hides it otherwise
	 *
	 * @param mapLayer The map layer to update
	 */
	public void setLayerVisibility(final MapLayer mapLayer) {
		if (mapLayerStore.isLayerSelected(mapLayer.getName())) {
			// The map must be ready here as well; the layer is shown with the current visible
			// bounds.
			mapLayer.onShow(this, googleMap.getProjection().getVisibleRegion().latLngBounds);
		} else {
			mapLayer.onHide();
		}
	}

	/**
	 * Sets the map click listener; if our map is ready, immediately notify the listener!
	 *
	 * @param mapClickListener The map click listener to set
	 */
	public void setOnSafeMapClickListener(final SafeMapClickListener mapClickListener) {
		this.mapClickListener = mapClickListener;

		// The listener gets onMapReady either here or from onMapReady, depending on which happens
		// first.
		if (googleMap != null) {
			this.mapClickListener.onMapReady();
		}
	}

	/**
	 * Checks whether a geofence circle or polygon was tapped and which geofence it contains
	 *
	 * @param position the point where the user has tapped
	 * @return the geofence data of the tapped shape, or null if none
	 */
	public Geofence tappedGeofence(final LatLng position) {
		// Circles are tested before polygons and the first containing shape wins, so overlapping
		// fences report only one geofence.
		for (Map.Entry<GeofenceMapLayer, List<Circle>> layer : geofenceLayerManager.getCircleFences().entrySet()) {
			List<Circle> circles = layer.getValue();
			for (int i = 0; i < circles.size(); i++) {
				Circle circle = circles.get(i);
				if (circle.contains(position)) {
					return (Geofence) circle.getData();
				}
			}
		}

		for (Map.Entry<GeofenceMapLayer, List<Polygon>> layer : geofenceLayerManager.getPolygonHashMap().entrySet()) {
			List<Polygon> polygons = layer.getValue();
			for (int i = 0; i < polygons.size(); i++) {
				Polygon polygon = polygons.get(i);
				// With geodesic false, polygon edges are treated as rhumb lines rather than
				// great-circle segments.
				if (PolyUtil.containsLocation(position, polygon.getPoints(), false)) {
					return (Geofence) polygon.getData();
				}
			}
		}

		return null;
	}

	/**
	 * Tells the map to zoom to the current location of the user. Note this requires the
	 * ACCESS_FINE_LOCATION permission!
	 */
	public void zoomToCurrentLocation() {
		final Context context = getContext();

		// Does nothing without the fine location permission or a ready map.
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && googleMap != null) {
			googleMap.setMyLocationEnabled(true);
			// The camera moves only when a last known location arrives; an error is only printed.
			LocationObservable.lastKnow(context).subscribe(new Action1<Location>() {
				@Override
				public void call(final Location location) {
					googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new
							LatLng(location.getLatitude(), location.getLongitude()), CAMERA_ZOOM));

				}
			}, new Action1<Throwable>() {
				@Override
				public void call(final Throwable throwable) {
					throwable.printStackTrace();
				}
			});
		}
	}

	/**
	 * Tells the map to zoom to a specific LatLong. Will set location to blue dot if the permission
	 * ACCESS_FINE_LOCATION is granted
	 *
	 * @param latLng The latLng to zoom to
	 */
	public void zoomToLocation(final LatLng latLng) {
		if (googleMap != null) {
			final boolean hasLocationPermissions = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
			if (hasLocationPermissions) {
				googleMap.setMyLocationEnabled(true);

			}

			// Zoom never decreases. At zoom 18 the camera stays at 18, and at zoom 12 it goes to
			// 16.
			final float zoom = googleMap.getCameraPosition().zoom >= CAMERA_ZOOM ? googleMap.getCameraPosition().zoom : 16;
			googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		}
	}

	public void onMapLayerChange(final GeofenceMapLayer mapLayer, final List<Geofence> geofences) {
		addGeofenceToMap(mapLayer, geofences);
	}

	public static interface SafeMapClickListener {
		public void onGeofenceClick(final Geofence geofence);

		public void onMapClick(final LatLng latLng);

		public void onMapReady();

		public void onMarkerClick(final Marker marker);
	}


}
