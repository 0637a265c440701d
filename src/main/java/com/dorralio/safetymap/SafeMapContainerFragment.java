/*
 * Hosts the safety map screen: it embeds a SafetyMapFragment as a child, receives its map, marker
 * and geofence clicks, and shows the chosen place in a bottom sheet with a floating directions
 * menu. When the child map reports ready, handleState rebuilds the map layers from built-in
 * defaults plus those held by SafeMapState, and feeds the same list to a RecyclerView adapter
 * whose toggles select or deselect layers on the map. A circular-reveal overlay shows and hides
 * that layer list, and opening it first dismisses the bottom sheet. Views, the bottom-sheet
 * behavior and the child fragment are bound in onActivityCreated, which the click handlers and
 * handleState rely on.
 */
package com.dorralio.safetymap;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidmapsextensions.Marker;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Permissions;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.safetymap.layers.GeofenceMapLayer;
import com.dorralio.safetymap.layers.MapLayer;
import com.dorralio.safetymap.layers.building.BuildingLayer;
import com.dorralio.safetymap.layers.geofence.Geofence;
import com.dorralio.safetymap.layers.report.ReportMapLayer;
import com.dorralio.safetymap.layers.safetyplaces.SafetyPlacesMapLayer;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Acts as the child map's click listener and the layer adapter's listener, so map events and layer
 * toggles both arrive here.
 */
public class SafeMapContainerFragment extends Fragment implements SafetyMapFragment.SafeMapClickListener, LayersAdapter.LayerClickListener {

    private CoordinatorLayout coordinatorLayout;
    private SafetyMapFragment safetyMapFragment;

    private RecyclerView rvLayers;
    private LayersAdapter layersAdapter;
    /**
     * Shared with the adapter through setData; handleState clears and refills it on every
     * map-ready callback so rows match the layers on the map.
     */
    private List<MapLayer> layers = new ArrayList<>();

    public View bottomSheet;
    public PlaceView placeView;
    public BottomSheetBehavior behavior;
    public FloatingActionMenu fab;
    public FloatingActionButton fabCenter;
    public FloatingActionButton fabLayers;
    private View peekView;
    public com.github.clans.fab.FloatingActionButton fabMiniDirections;
    public com.github.clans.fab.FloatingActionButton fabMiniSafeWalk;
    /**
     * Pixel height read from a dimen resource; restored whenever the sheet leaves the expanded
     * state, because expanding sets the peek height to 0.
     */
    private int bottomSheetPeekHeight;
    private View vListContainer;
    private Animation alphaAnimation;


    /**
     * Starts true and is set to false the first time the sheet reaches STATE_EXPANDED.
     */
    private boolean shouldAnimatePin = true;

    /**
     * Runs Validate.userExists before building the fragment, so callers get that check on every
     * new instance.
     */
    public static SafeMapContainerFragment getInstance() {
        Validate.userExists();
        return new SafeMapContainerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_safe_map, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Non-null here because onCreateView always returns the inflated layout.
        View rootView = getView();
        rvLayers = rootView.findViewById(R.id.safeMap_list_layers);
        placeView = (PlaceView) rootView.findViewById(R.id.place_view);
        fab = (FloatingActionMenu) rootView.findViewById(R.id.safeMap_bottomSheet_button_directions);
        fabLayers = (FloatingActionButton) rootView.findViewById(R.id.safeMap_button_layers);
        fabCenter = (FloatingActionButton) rootView.findViewById(R.id.safeMap_button_center);
        vListContainer = rootView.findViewById(R.id.vListContainer);

        coordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.main_content);
        // Looked up through the CoordinatorLayout because BottomSheetBehavior.from below needs a
        // view whose layout params carry a bottom-sheet behavior inside that layout; it is the
        // same view as placeView.
        bottomSheet = coordinatorLayout.findViewById(R.id.place_view);
        peekView = bottomSheet.findViewById(R.id.peekView);

        fabMiniDirections = (com.github.clans.fab.FloatingActionButton) fab.findViewById(R.id.safeMap_bottomSheet_button_directionsTo);
        fabMiniSafeWalk = (com.github.clans.fab.FloatingActionButton) fab.findViewById(R.id.safeMap_bottomSheet_button_safeWalkTo);

        fab.getMenuIconView().setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_directions_white_48px));
        fabMiniDirections.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_directions_white_48px));
        fabMiniSafeWalk.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.safewalk));

        peekView.setOnClickListener(peekViewOnClickListener);

        // The request is made before safetyMapFragment is assigned, which is why the grant
        // callback checks it for null.
        getLocationPermission();

        // Reuses a child map fragment already restored by the child FragmentManager, so recreation
        // does not add a second one; the listener is attached in either case.
        safetyMapFragment = (SafetyMapFragment) getChildFragmentManager().findFragmentById(R.id.safetyMapFrame);
        if (safetyMapFragment == null) {
            safetyMapFragment = SafetyMapFragment.createInstance();
            getChildFragmentManager().beginTransaction().add(R.id.safetyMapFrame, safetyMapFragment).commit();
        }
        safetyMapFragment.setOnSafeMapClickListener(SafeMapContainerFragment.this);

        // These steps must follow the child fragment lookup: rmSheet calls resetSelectedMarker on
        // safetyMapFragment and needs behavior to be set.
        bottomSheetPeekHeight = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_peek_view_height);
        behavior = BottomSheetBehavior.from(bottomSheet);
        rmSheet();

        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e("onStateChanged", "onStateChanged:" + newState);
                // Expanding drops the peek height to 0 and shows the directions menu only for
                // places with directions enabled; any other state puts the stored peek height
                // back.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (placeView.getPlace().isDirectionsEnabled()) {
                        fab.setVisibility(View.VISIBLE);
                    }
                    behavior.setPeekHeight(0);
                    shouldAnimatePin = false;
                } else {
                    behavior.setPeekHeight(bottomSheetPeekHeight);
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.layer_list_anim);

        fab.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Reads fab.isOpened() rather than the opened argument to pick the icon: the add
                // icon while open, the directions icon while closed.
                if(fab.isOpened()) {
                    fab.getMenuIconView().setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fab_add));
                }
                else {
                    fab.getMenuIconView().setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_directions_white_48px));
                }
            }
        });

        fabMiniDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a navigation URI in walking mode; for a place at 40.5, -73.2 it yields
                // google.navigation:q=40.5,-73.2&mode=w, and setPackage limits the intent to the
                // Google Maps app.
                Uri gmmIntentUri = Uri.parse(String.format("google.navigation:q=%s,%s&mode=w", Double.toString(placeView.getPlace().getLatLng().latitude), Double.toString(placeView.getPlace().getLatLng().longitude)));
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");

                startActivity(mapIntent);
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(),
                        "ui", "getDirections");
            }
        });

        fabMiniSafeWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats null and "" alike, so the place title is used whenever
                // the address is missing or blank.
                if (!TextUtils.isEmpty(placeView.getPlace().getAddress())) {
                    launchSafeWalk(placeView.getPlace().getAddress());
                } else {
                    launchSafeWalk(placeView.getPlace().getTitle());
                }
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(),
                        "ui", "safeWalkFromSafetyMap");
            }
        });

        fabCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                safetyMapFragment.zoomToCurrentLocation();
            }
        });


        View.OnClickListener layersClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateLayers();
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(),
                        "ui", "layer_MenuActivate");
            }
        };

        fabLayers.setOnClickListener(layersClickListener);
        // The overlay shares the layers button's listener, so tapping the revealed overlay also
        // runs the hide animation.
        rootView.findViewById(R.id.vReveal).setOnClickListener(layersClickListener);


    }

    /**
     * Toggles the sheet from its peek strip; only the expand path is tracked in analytics.
     */
    public View.OnClickListener peekViewOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                // The peek height is restored before collapsing because the expanded state set it
                // to 0, which would leave a collapsed sheet with no visible strip.
                behavior.setPeekHeight(bottomSheetPeekHeight);
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(),
                        "ui", "trayExpand");
            }
        }
    };


    /**
     * Always opens the sheet collapsed at peek height, then swaps in the new place and requests
     * layout so the sheet remeasures for the new content.
     */
    private void displayPlaceView(LatLng coordinates, Place place) {
        behavior.setPeekHeight(bottomSheetPeekHeight);
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (place.isDirectionsEnabled()) {
            fab.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the menu's layout space, unlike rmSheet, which uses GONE.
            fab.setVisibility(View.INVISIBLE);
        }
        placeView.setPlace(place);
        bottomSheet.requestLayout();
    }


    private void getLocationPermission() {
        Permissions.ask(getActivity(),
                Permissions.PERMISSION_ACCESS_FINE_LOCATION,
                1,
                new Action0() {
                    @Override
                    public void call() {
                        // Zooms to the user's location once permission is granted, if the child
                        // map fragment exists by then.
                        if(SafeMapContainerFragment.this.safetyMapFragment != null) {
                            SafeMapContainerFragment.this.safetyMapFragment.zoomToCurrentLocation();
                        }
                    }
                });
    }

    /**
     * Dismisses the place sheet: it must be hideable to enter STATE_HIDDEN, the peek height goes
     * to 0, and the directions menu closes without animation before it is removed from layout.
     */
    private void rmSheet() {
        behavior.setHideable(true);
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        behavior.setPeekHeight(0);
        fab.close(false);
        fab.setVisibility(View.GONE);
        safetyMapFragment.resetSelectedMarker();
    }

    /**
     * Toggles the layer overlay with a circular reveal, choosing the direction from the overlay's
     * current visibility.
     */
    public void animateLayers() {
        final View myView = getView().findViewById(R.id.vReveal);

        // The circle's center sits near the bottom-right of the layout, derived from the
        // directions menu's width.
        int cx = (coordinatorLayout.getRight() - (fab.getWidth() / 2));
        int cy = coordinatorLayout.getBottom() - (fab.getWidth() * 2);
        // The layout diagonal is large enough to cover the whole layout from any center inside it;
        // a 1080 by 1920 layout gives hypot of about 2202 pixels.
        int finalRadius = (int) Math.hypot(coordinatorLayout.getWidth(), coordinatorLayout.getHeight());

        // hide the view
        if (myView.getVisibility() == View.VISIBLE) {
            fabLayers.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_layers_white_48px));

            // Shrinks the circle from full radius to 0; the overlay and list are removed from
            // layout only once the animation ends.
            Animator anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, finalRadius, 0);

            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hiding the list container here too means the next reveal fades the list in
                    // again.
                    myView.setVisibility(View.GONE);
                    vListContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        } else {
            // make sure nothing else is displayed
            rmSheet();

            // The overlay must be visible before the reveal starts or nothing would be drawn while
            // the circle grows.
            myView.setVisibility(View.VISIBLE);
            fabLayers.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_clear_white_48px));

            Animator anim =
                    ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, finalRadius);
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    myView.setVisibility(View.VISIBLE);
                    vListContainer.setVisibility(View.VISIBLE);
                    // The list appears and fades in only after the circle fully covers the layout;
                    // a cancelled reveal leaves the overlay GONE instead.
                    vListContainer.startAnimation(alphaAnimation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    myView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            anim.start();
        }
    }

    /**
     * Rebuilds all layer state from scratch: clears the map and the shared list, adds defaults
     * unless SafeMapState hides them, appends SafeMapState's layers, then installs a fresh
     * adapter.
     */
    public void handleState() {
        // isAdded guards these clears when the fragment is no longer attached.
        if (safetyMapFragment != null && isAdded()) {
            safetyMapFragment.clear();
        }

        if (this.layers != null && isAdded()) {
            this.layers.clear();
        }


        // The layers button is shown only when default layers are on the map.
        if(!SafeMapState.getInstance().isHideDefaultLayers()) {
            addDefaultLayersToMap();
            showLayerSelection();
        } else {
            hideLayerSelection();
        }

        List<MapLayer> mapLayers = SafeMapState.getInstance().getLayers();
        // A null list from SafeMapState is treated as empty; visibility is applied only once the
        // child holds a GoogleMap.
        for(int i = 0; mapLayers != null && i < mapLayers.size(); i++) {
            MapLayer layer = mapLayers.get(i);
            safetyMapFragment.addMapLayer(layer);
            layers.add(layer);

            if(safetyMapFragment.googleMap != null) {
                safetyMapFragment.setLayerVisibility(layer);
            }
        }

        // A new adapter each pass binds the freshly filled list, replacing any adapter from an
        // earlier call.
        layersAdapter = new LayersAdapter(getActivity());
        layersAdapter.setLayerClickListener(this);
        layersAdapter.setData(this.layers);
        rvLayers.setAdapter(layersAdapter);

        // Runs after every layer is added, so the initial zoom sees the complete set.
        safetyMapFragment.initZoom();

    }

    /**
     * Creates the four built-in layers, adds them to the map and applies their visibility, then
     * configures the list and appends them to the shared list.
     */
    private void addDefaultLayersToMap() {
        SafetyPlacesMapLayer safetyPlacesLayer = new SafetyPlacesMapLayer(getActivity());
        BuildingLayer buildingLayer = new BuildingLayer(getActivity());
        ReportMapLayer reportLayer = new ReportMapLayer(safetyMapFragment, getActivity());
        GeofenceMapLayer geofenceLayer = new GeofenceMapLayer(getActivity());

        safetyMapFragment.addMapLayer(reportLayer);
        safetyMapFragment.addMapLayer(buildingLayer);
        safetyMapFragment.addMapLayer(safetyPlacesLayer);
        safetyMapFragment.addMapLayer(geofenceLayer);

        safetyMapFragment.setLayerVisibility(reportLayer);
        safetyMapFragment.setLayerVisibility(buildingLayer);
        safetyMapFragment.setLayerVisibility(safetyPlacesLayer);
        safetyMapFragment.setLayerVisibility(geofenceLayer);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rvLayers.setLayoutManager(llm);

        DividerItemDecoration decoration= new DividerItemDecoration(rvLayers.getContext(), llm.getOrientation());
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_height));
        // The divider is added only when none exists, so repeated handleState calls do not stack
        // dividers.
        if (rvLayers.getItemDecorationCount() == 0) {
            rvLayers.addItemDecoration(decoration);
        }

        // This order, not the map insertion order above, sets the row order in the layer list:
        // report, safety places, building, geofence.
        layers.add(reportLayer);
        layers.add(safetyPlacesLayer);
        layers.add(buildingLayer);
        layers.add(geofenceLayer);
    }

    public void hideLayerSelection() {
        fabLayers.setVisibility(View.GONE);
    }

    public void showLayerSelection() {
        fabLayers.setVisibility(View.VISIBLE);
    }


    /**
     * The child map signals readiness here, which triggers the first full layer build.
     */
    @Override
    public void onMapReady() {
        handleState();
    }

    /**
     * Forwards the adapter's toggle to the map: selected selects the layer, otherwise it is
     * deselected.
     */
    @Override
    public void onLayerClicked(boolean selected, MapLayer layer) {
        if (selected) {
            safetyMapFragment.selectLayer(layer);
        } else {
            safetyMapFragment.deselectLayer(layer);
        }
        AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(),
                "ui", "layer_ItemTapped");
    }

    @Override
    public void onMarkerClick(Marker marker) {
        // do not show a placeview when the cluster is clicked
        if (!marker.isCluster()) {
            LatLng coordinates = new LatLng(marker.getPosition().latitude - .002, marker.getPosition().longitude);
            displayPlaceView(coordinates, safetyMapFragment.getPlace(marker));
        }
    }

    /**
     * Tapping empty map dismisses the sheet and clears the selected marker.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        rmSheet();
    }

    @Override
    public void onGeofenceClick(Geofence mapGeofence) {
        // Geofences open the same sheet by converting to a Place, with their center as the
        // coordinates.
        displayPlaceView(mapGeofence.getCenter(), mapGeofence.toPlace());
    }

    public void launchSafeWalk(String title) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the SDK polling service only when the SDK holds one, passing true.
        if (ZensaRixSDK.getInstance().daaPollingService != null) {
            ZensaRixSDK.getInstance().daaPollingService.start(true);
        }
    }
}
