package com.dorralio.nxtenterprise.location

import android.app.Application
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.accessibility.ViewAccessibilityData
import com.dorralio.nxtenterprise.accessibility.applyAccessibilityData
import com.dorralio.nxtenterprise.customviews.getChildren
import com.dorralio.nxtenterprise.customviews.getCorrectHeight
import com.dorralio.nxtenterprise.customviews.getCorrectWidth
import com.dorralio.nxtenterprise.customviews.getDescendants
import com.dorralio.nxtenterprise.customviews.showOrHide
import com.dorralio.nxtenterprise.customviews.baseui.LsUserLocationDot
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.android.synthetic.main.ls_google_map_view.view.*
import timber.log.Timber

@Singleton
class LsGoogleMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LsAbstractMapView<LsGoogleMapModel, LsGoogleMapVM>(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_ZOOM = 16f
        const val NOT_PERMITTED_ZOOM = 2.5f
        val NOT_PERMITTED_LOCATION = Location(42.749372, -98.032787)
    }

    sealed class Actions : LsAbstractMapView.Actions() {
        object CameraStartedToMove : Actions()
        object CameraMoving : Actions()
        object CameraStoppedMoving : Actions()
        object FullscreenMapStarting : Actions()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.ls_google_map_view, this, true)
    }

    var isResumed = false
        private set

    private var isSubscribed = false

    private var relativeUserDotPosition = Point(0, 0)

    internal val mapView = MapView(context)
    internal var googleMap: GoogleMap? = null

    private val geocoder: LsGeocoder by lazy { LsGeocoder(context) }

    private var visibleForAccessibility = true

    private var onMapCreatedCallback: () -> Unit = {}
    override var onMapClicked: (Location) -> Unit = {}
    override var onNewAddress: (String) -> Unit = {}

    private fun onCreate() {
        mapView.onStart()
        mapView.onResume()
        isResumed = true

        mapView.getMapAsync(onCreateMapReadyCallback(this))
    }

    private fun onScreenStartingWithMapCreated() {
        // The guards stop a second onStart/onResume and duplicate model subscriptions.
        // onLeavingScreen clears the flags so the next screen start resubscribes.
        if (!isResumed) {
            Timber.d("onResume() called")
            mapView.onStart()
            mapView.onResume()
            isResumed = true
        }
        if (!isSubscribed) {
            isSubscribed = true
            subscribeToModel()
        }
    }

    /**
     * Get x,y position of a view relative to center of the google map.
     */
    private fun Point.relativeToCenter(view: View): Point {
        // With x=300, y=500 and a view 600 wide and 1000 high, the result is (0,0), the map's
        // center.
        return Point(x - view.getCorrectWidth() / 2, y - view.getCorrectHeight() / 2)
    }

    private fun setAccessibilityData() {
        if (visibleForAccessibility) {
            // Make the pin accessible
            val mapPin: AppCompatImageView = map_pin
            mapPin.contentDescription = mapPin.context.getString(R.string.acc_target_location)
            mapPin.applyAccessibilityData(ViewAccessibilityData.important)

            // Make the dot accessible
            val userDot: LsUserLocationDot = user_dot
            userDot.contentDescription = userDot.context.getString(R.string.acc_your_location)
            userDot.applyAccessibilityData(ViewAccessibilityData.important)
        }
    }

    private fun setUserDotPosition() {
        // This reverses relativeToCenter, so the dot keeps its map position when the view is laid
        // out again.
        user_dot.setX((relativeUserDotPosition.x + getCorrectWidth() / 2).toFloat() - LsUserLocationDot.OFFSET)
        user_dot.setY((relativeUserDotPosition.y + getCorrectHeight() / 2).toFloat() - LsUserLocationDot.OFFSET)
    }

    internal fun subscribeToModel() {

        vm.model.apply {

            val lastLocation : Location? = lastPinLocation.data

            // The camera goes back to the last pin before subscribing, since dot positions are
            // projected from the current camera.
            if (lastLocation != null) {
                googleMap?.moveCamera(CameraUpdateFactory.newLatLng(lastLocation.toLatLng()))
            }

            userDotLocation.subscribeWith { location ->
                googleMap?.projection?.toScreenLocation(location.toLatLng())
                    ?.let {
                        relativeUserDotPosition = it.relativeToCenter(this@LsGoogleMapView)
                        setUserDotPosition()
                    }
            }
            requestMapCameraLocation.subscribeWith {
                googleMap?.cameraPosition?.target?.let { pos ->
                    Location.from(pos).let {
                        vm.handleActions(LsAbstractMapView.Actions.CenterLocationUpdated(it))
                    }
                }
            }
            requestAddressUpdate.subscribeWith(addressUpdateSubscriber(this@LsGoogleMapView))
            // A stale address is reported to listeners as an empty string.
            addressIsStale.subscribeWith { onNewAddress("") }
        }

        setAccessibilityData()
    }

    /**
     * Update the UI of the map, such as hiding and showing the map pin and gesturing
     */
    override fun applyConfig(config: LsMapConfig) {
        super.applyConfig(config)

        googleMap?.apply {
            uiSettings.apply {
                isScrollGesturesEnabled = config.isGesturable
                isZoomGesturesEnabled = config.isGesturable
            }
            map_pin_frame.showOrHide(config.pinVisible)
            user_dot.showOrHide(config.userDotVisible)
        }

        setAccessibilityData()
    }

    override fun centerAtPosition(location: Location) {
        googleMap?.moveCamera(CameraUpdateFactory.newLatLng(location.toLatLng()))
        vm.handleActions(LsAbstractMapView.Actions.CenterLocationUpdated(location))
        // moveCamera here is programmatic, so camera movement is reported to the VM explicitly.
        vm.handleActions(Actions.CameraMoving)
    }

    fun doOnMapCreated(callback: () -> Unit) {
        // TODO need to suppress callback?
        googleMap?.let { callback() } ?: run { onMapCreatedCallback = callback }
    }

    /**
     * onNewAddress is called only when the geocoder returns an address; a null result is returned
     * without notifying.
     */
    override suspend fun lookUpAddress(location: Location): String? =
        geocoder.getFullAddress(location)?.also { onNewAddress(it) }

    override fun onActivityStarting() {
        mapView.onStart()
    }

    override fun onActivityStopping() {
        mapView.onStop()
    }

    override fun onDestroy() {
        mapView.onDestroy()
        // With googleMap null, the next onScreenStarting runs onPreCreate again, and
        // doOnMapCreated defers its callback.
        googleMap = null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Listen for layout changes so we can re-calculate the location of the center dot.
        setUserDotPosition()
    }

    override fun onLeavingScreen() {
        super.onLeavingScreen()

        // Clearing the flag before pausing lets the next onScreenStartingWithMapCreated resume the
        // map again. unsubscribeAll undoes what subscribeToModel set up.
        isResumed = false
        isSubscribed = false
        mapView.onPause()
        mapView.onStop()

        vm.model.unsubscribeAll()
    }

    override fun onLowMemory() {
        mapView.onLowMemory()
    }

    suspend fun onPreCreate() {
        // No saved state is passed, so the map starts fresh.
        mapView.onCreate(null)
        mapView.getMapAsync { map ->
            googleMap = map
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mapView.onSaveInstanceState(outState)
    }

    override fun onUserLocationUpdated(location: Location) {
        vm.handleActions(LsAbstractMapView.Actions.UserLocationUpdated(location))
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        // Since we can't make the map surface accessible, we try to hide it's children so that we can apply our own
        // accessibility behavior. Unless a mapView has a null accessibility description, it gets focus and swallows
        // events meant for the mapView's children
        if (contentDescription == null) {
            // With the flag false, later calls to setAccessibilityData from applyConfig or
            // subscribeToModel do not make the pin and dot accessible again.
            visibleForAccessibility = false
            getDescendants().forEach { it.applyAccessibilityData(ViewAccessibilityData.invisible) }
        } else {
            visibleForAccessibility = true
            applyAccessibilityData(ViewAccessibilityData.important)
            super.setContentDescription(contentDescription)
            setAccessibilityData()
        }
    }

    fun setDisabledUi() {
        applyAccessibilityData(ViewAccessibilityData.invisible)
        alterConfig(setDisabledUiAction())
    }

    fun setForbiddenUi() {
        // Centering comes first, then the forbidden config, then the zoom.
        centerAtPosition(NOT_PERMITTED_LOCATION)
        alterConfig(setForbiddenUiAction())
        zoomTo(NOT_PERMITTED_ZOOM)
    }

    fun showLocationOrDisable(location : Location?) {
        if (location != null) {
            applyConfig(LsMapConfig.enabledGoogleMap)
            centerAtPosition(location)
            zoomTo(DEFAULT_ZOOM)
            onUserLocationUpdated(location)
        } else {
            // setDisabledUi runs last, so the view ends up invisible to accessibility.
            setForbiddenUi()
            setDisabledUi()
        }
    }

    override fun showLocationWithRect(locationWithRect: LocationWithRect) {
        // Padding is 0. centerAtPosition then recenters on the featured location and keeps the
        // zoom chosen by the bounds.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                locationWithRect.latLngBounds,
                0
            )
        )
        centerAtPosition(locationWithRect.featuredLocation)
    }

    fun zoomTo(zoomLevel: Float) {
        googleMap?.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel))
    }

    override fun onScreenStarting(vm: LsGoogleMapVM) {
        this.vm = vm
        AppSession.activityWrapper?.mapView = this

        // Add the map view to this view if it hasn't been added yet
        if (google_map_frame.getChildren().none { it is MapView }) {
            google_map_frame.addView(mapView, 0)
        }

        // onPreCreate is skipped when a map already exists, so a MapView that was created earlier
        // and kept alive is reused. onCreate always runs, resuming the view and requesting the map
        // again.
        launchCoroutineOnMain {
            if (googleMap == null) {
                onPreCreate()
            }

            onCreate()
        }

        // The callback runs at once only if googleMap is already set. Otherwise it is stored, and
        // a later call before the map arrives replaces it, so only the last stored callback is
        // kept.
        doOnMapCreated {
            onScreenStartingWithMapCreated()
        }
    }

    /**
     * Keeps the map, reports taps and the end of camera moves, and runs the callback that
     * doOnMapCreated left waiting.
     */
    private fun onCreateMapReadyCallback(view: LsGoogleMapView) = OnMapReadyCallback { map ->
        view.googleMap = map
        map.setOnMapClickListener { view.onMapClicked(Location.from(it)) }
        map.setOnCameraIdleListener { view.vm.handleActions(Actions.CameraStoppedMoving) }
        view.onMapCreatedCallback().also { view.onMapCreatedCallback = {} }
    }

    /** Each requested location is geocoded; lookUpAddress reports the address it finds. */
    private fun addressUpdateSubscriber(view: LsGoogleMapView): (Location) -> Unit = { location ->
        launchCoroutineOnMain { view.lookUpAddress(location) }
    }

    /** A disabled map shows neither dot nor pin and takes no gestures. */
    private fun setDisabledUiAction(): (LsMapConfig) -> LsMapConfig = {
        it.copy(userDotVisible = false, pinVisible = false, isGesturable = false)
    }

    /** A forbidden map shows neither dot nor pin, takes no gestures and stays zoomed out. */
    private fun setForbiddenUiAction(): (LsMapConfig) -> LsMapConfig = {
        it.copy(userDotVisible = false, pinVisible = false, isGesturable = false, defaultZoom = NOT_PERMITTED_ZOOM, mapTilesVisible = false)
    }

    @Inject
    constructor(app: Application) : this(app as Context) {
        // We pre-emptively construct the MapView so we can save initial view up time, but since we can only do that
        // inside the context of a coroutine, we need to do it later
        launchCoroutineOnMain {
            onPreCreate()
        }
    }
}
