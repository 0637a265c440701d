/*
 * Drives a location screen's Google map, toggle and disabled-map overlay from the view model's
 * observed state. enterScreen asks for location permission unless location is known to be globally
 * off, puts the map view into mapFrame, routes map callbacks to view-model actions, then
 * subscribes to canUseLocation, lastLocation and mapState. Each mapState value decides the
 * overlay's visibility, the map's disabled or forbidden look, the explanatory text and the toggle
 * state, and overlay clicks lead to the matching permission or settings action. Location tracking
 * started while location is usable is held in trackingCallback until leaveScreen removes it.
 */
package com.dorralio.nxtenterprise.location

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.analytics.AnalyticsManager
import com.dorralio.nxtenterprise.customviews.addViewIdempotent
import com.dorralio.nxtenterprise.customviews.baseui.LsToggle
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.setContentDescriptionAndAction
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.location.LsLocationModel.MapState
import com.dorralio.nxtenterprise.permissions.PermissionsRequestManager
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import com.google.android.gms.location.LocationCallback

/**
 * Subclasses supply the views, and every use goes through a safe call, so a null view only skips
 * its part of the UI; locationStrings picks the string resource shown for each disabled map state.
 */
abstract class LocationDelegateWithGoogleMap(vm: LsLocationVM, activity: Activity, private val locationStrings: LocationStrings = defaultLocationStrings): LocationDelegate(vm, activity) {
    /**
     * Rewritten by displayMapState for every state but MapStateEnabled, which keeps the previous
     * text; it then becomes the overlay's content description.
     */
    abstract var locationDisabledText: String
    abstract val mapView: LsGoogleMapView?
    abstract val mapFrame: ViewGroup?
    abstract val mapDisabledOverlay: View?

    /** The updates that onLocationServices started, removed when the screen is left. */
    private var trackingCallback: LocationCallback? = null

    /**
     * Assigning a toggle wires its onToggled to analytics and LocationToggled, then paints it at
     * once from the current mapState, so a toggle set after the state arrived still shows it;
     * assigning null only clears the field.
     */
    var toggle: LsToggle? = null
        set(value) {
            field = value
            value?.let {
                it.onToggled = {
                    AnalyticsManager.reportEvent("Tip location was toggled ${if (it) "on" else "off"}.")
                    vm.handleActions(LsLocationVM.Actions.LocationToggled(it))
                }
            }
            vm.model.mapState.data?.apply(::displayToggleStateFromMapState)
        }

    private fun displayToggleStateFromMapState(mapState: LsLocationModel.MapState) {
        toggle?.let { toggle ->
            val toggleState = mapState.getToggleState()
            toggle.setState(toggleState)

            // On and Off get a description plus an opposite action; Disabled gets only a
            // description, with no action.
            if (toggleState is LsToggle.State.On) {
                toggle.setContentDescriptionAndAction(
                    activity.getString(R.string.acc_location_toggle, activity.getString(R.string.acc_enabled)),
                    activity.getString(R.string.acc_disable)
                )
            } else if (toggleState is LsToggle.State.Off) {
                toggle.setContentDescriptionAndAction(
                    activity.getString(R.string.acc_location_toggle, activity.getString(R.string.acc_disabled)),
                    activity.getString(R.string.acc_enable)
                )
            } else if (toggleState is LsToggle.State.Disabled) {
                toggle.contentDescription = activity.getString(R.string.acc_location_toggle_disabled)
            }
        }
    }

    private fun onLocationServices(enabled: Boolean) {
        if (enabled) {
            // Runs once per enabled emission: the map is centered and the location reported only
            // before the first centering, while the user dot is shown either way.
            getLastNonNullLocation(locationClient) { location ->
                if(!vm.model.mapHasCenteredOnUser) {
                    mapView?.centerAtPosition(location)

                    vm.handleActions(LsLocationVM.Actions.NewLocationReceived(location))
                }

                mapView?.alterConfig { config -> config.copy(userDotVisible = true) }
            }

            // Removes any earlier tracker first, so repeated true emissions from canUseLocation
            // leave a single active tracker.
            trackingCallback?.let(locationClient::removeLocationUpdates)
            trackingCallback = startTrackingLocation(locationClient) { vm.handleActions(LsLocationVM.Actions.NewLocationReceived(it)) }
        }
        // Runs whether or not location is usable, so the map always ends at zoom 16.
        mapView?.run {
            alterConfig { it.copy(defaultZoom = 16f) }
            zoomTo(16f)
        }
    }

    open fun displayMapState(mapState: LsLocationModel.MapState) {
        when (mapState) {
            is LsLocationModel.MapState.MapStateEnabled -> {
                mapDisabledOverlay?.hide()

                // pinVisible only ever stays or turns true here; the user dot needs a last known
                // location.
                mapView?.alterConfig {
                    it.copy(
                        userDotVisible = vm.model.lastLocation.data != null,
                        pinVisible = vm.model.pinWillBeShown || it.pinVisible,
                        defaultZoom = 16f
                    )
                }
            }

            LsLocationModel.MapState.MapStateLocationDisabledForAppDontAskAgain -> {
                setForbiddenMapUi()
                locationDisabledText = activity.getString(locationStrings.disabledForAppDontAskAgain)
            }

            LsLocationModel.MapState.MapStateLocationDisabledForApp -> {
                setForbiddenMapUi()
                locationDisabledText = activity.getString(locationStrings.disabledForApp)
            }

            // The pin's current visibility is reported before the disabled look is applied.
            LsLocationModel.MapState.MapStateToggledOff -> {
                vm.handleActions(
                    LsLocationVM.Actions.MapStateToggledOff(mapPinVisibility = mapView?.config?.pinVisible == true)
                )
                setDisabledMapUi()

                locationDisabledText = activity.getString(locationStrings.toggledOff)
            }

            LsLocationModel.MapState.MapStateLocationGloballyDisabled -> {
                setForbiddenMapUi()
                locationDisabledText = activity.getString(locationStrings.disabledGlobally)
            }
        }
        displayToggleStateFromMapState(mapState)
        mapDisabledOverlay?.apply {
            setContentDescriptionAndAction(
                locationDisabledText,
                activity.getString(R.string.acc_open_permissions_settings.takeIf {
                    mapState != MapState.MapStateToggledOff &&
                            mapState != MapState.MapStateLocationDisabledForApp
                } ?: R.string.acc_enable_location_services)
            )
        }
        mapDisabledOverlay?.apply {
            setOnClickListener {
                // Reads mapState at click time, not the mapState this call was given, so the
                // action matches the newest state.
                vm.model.mapState.data?.apply(::onMapDisabledOverlayClicked)
            }
        }
    }

    @CallSuper
    override fun enterScreen() {
        super.enterScreen()
        // A null value, meaning not yet known, also leads to the permission check.
        if (vm.model.locationGloballyEnabled.data != false) {
            handleLocationPermission(activity)
        }

        mapView?.apply {
            // Requires vm.mapVm to be an LsGoogleMapVM; the cast throws otherwise.
            onScreenStarting(this@LocationDelegateWithGoogleMap.vm.mapVm as LsGoogleMapVM)

            // Index 0 makes the map the frame's first child, drawn beneath its other children.
            mapFrame?.addViewIdempotent(this, 0)

            onMapClicked = { this@LocationDelegateWithGoogleMap.onMapClicked() }
            setOnClickListener { onMapClicked() }

            onNewAddress = {
                this@LocationDelegateWithGoogleMap.vm.handleActions(LsLocationVM.Actions.AddressUpdatedFromMap(it))
            }

            alterConfig { it.copy(isGesturable = true) }
        }
        mapView?.onNewAddress = {
            vm.handleActions(LsLocationVM.Actions.AddressUpdatedFromMap(it))
        }

        // Each subscription calls its handler with the view model's values: canUseLocation starts
        // tracking, lastLocation moves the dot, mapState repaints the overlay and toggle.
        vm.model.canUseLocation.subscribeWith { enabled ->
            onLocationServices(enabled)
        }
        vm.model.lastLocation.subscribeWith {
            onUserLocationUpdated(it)
        }
        vm.model.mapState.subscribeWith {
            displayMapState(it)
        }
    }
    open fun onMapClicked() {}

    val lastAddress: String?
        get() = vm.model.address.data

    val lastLocation: Location?
        get() = vm.model.getLocationOrNull()

    /**
     * Null until a location exists; a missing address becomes an empty string.
     */
    open val locationAndAddress: LocationAndAddress?
        get() = lastLocation?.let { LocationAndAddress(it, lastAddress.orEmpty()) }

    @CallSuper
    override fun leaveScreen() {
        // Clearing the field lets a later onLocationServices start fresh without removing a
        // callback twice.
        trackingCallback?.let(locationClient::removeLocationUpdates)
        trackingCallback = null
        mapView?.onLeavingScreen()
    }

    fun mapIsEnabled() = vm.model.mapState.data == MapState.MapStateEnabled

    /**
     * Only the non-enabled states act; MapStateToggledOff replays the toggle's own on-callback, so
     * without a toggle it does nothing.
     */
    open fun onMapDisabledOverlayClicked(mapState: LsLocationModel.MapState) {
        if(mapState !is MapState.MapStateEnabled) {
            when (mapState) {
                is MapState.MapStateLocationDisabledForApp -> {
                    handleLocationPermission(activity)
                }
                is MapState.MapStateLocationDisabledForAppDontAskAgain -> {
                    PermissionsRequestManager.openAppSettings(activity)
                }
                MapState.MapStateLocationGloballyDisabled -> {
                    UsingLocation.openGlobalLocationSettings(activity)
                }
                MapState.MapStateEnabled -> Unit
                MapState.MapStateToggledOff -> {
                    toggle?.onToggled?.invoke(true)
                }
            }
        }
    }

    open fun onUserLocationUpdated(location: Location) {
        // The dot is shown only while the map is enabled, but the map still receives every
        // location below.
        if (vm.model.mapState.data == MapState.MapStateEnabled) {
            mapView?.alterConfig { it.copy(userDotVisible = true) }
        }

        mapView?.onUserLocationUpdated(location)

        // The first update is reported, centers the map and starts an address lookup on the
        // main-thread coroutine; later updates only move the dot.
        if(!vm.model.mapHasCenteredOnUser) {
            vm.handleActions(LsLocationVM.Actions.LocationFirstUpdated)
            mapView?.centerAtPosition(location)

            launchCoroutineOnMain {
                mapView?.lookUpAddress(location)
            }
        }
    }

    fun setDisabledMapUi() {
        mapDisabledOverlay?.show()
        mapView?.setDisabledUi()
    }

    /**
     * Forbidden is the disabled look plus the map's forbidden styling, used for permission and
     * global-settings states.
     */
    fun setForbiddenMapUi() {
        setDisabledMapUi()
        mapView?.setForbiddenUi()
    }

    companion object {
        /**
         * Two of the four states share the go-to-settings text.
         */
        val defaultLocationStrings = LocationStrings(
            R.string.location_services_disabled_toggle_on,
            R.string.location_services_disabled_reenable,
            R.string.location_services_disabled_go_to_settings,
            R.string.location_services_disabled_go_to_settings
        )
    }
}
