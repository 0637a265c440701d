/*
 * Turns location events from the UI and system into updates on one shared LsLocationModel.
 * handleActions sends each Actions subclass to one private handler that sets model fields or
 * pushes values. Toggle and permission changes also launch computeMapState on the main thread. It
 * derives the MapState from the global setting, the app permission and the toggle, and it clears
 * the centering and pin flags whenever location is unavailable. The other handlers only record the
 * location, the address, the expansion and animation flags, or the centering flag.
 */
package com.dorralio.nxtenterprise.location

import androidx.annotation.VisibleForTesting
import com.dorralio.nxtenterprise.displayui.VM
import com.dorralio.nxtenterprise.location.LsLocationModel.MapState
import com.dorralio.nxtenterprise.permissions.PermissionsRequestManager
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain

open class LsLocationVM(model: LsLocationModel) : VM<LsLocationVM.Actions, LsLocationModel>(model) {

    /**
     * Built from model.mapModel, so the map VM works on the same map model as this VM's model.
     */
    open val mapVm: LsAbstractMapVM<*> = LsGoogleMapVM(model.mapModel)

    /**
     * The when in handleActions has one branch for each subclass.
     */
    sealed class Actions {
        class LocationToggled(val toggledOn: Boolean) : Actions()
        class LocationPermissionUpdate(val granted: Boolean) : Actions()
        class NewLocationReceived(val location: Location) : Actions()
        object LocationFirstUpdated : Actions()
        class AddressUpdatedFromMap(val address: String) : Actions()
        class Starting(val locationGloballyEnabled: Boolean) : Actions()
        object AnimationStarted : Actions()

        object MapFinishedExpanding : Actions()
        object MapFinishedCompressing : Actions()

        class MapStateToggledOff(val mapPinVisibility: Boolean) : Actions()

        object InitialLocationSet : Actions()
    }

    /**
     * The toggle is stored right away, but mapState changes only after the launched
     * computeMapState runs.
     */
    private fun handleLocationToggled(toggledOn: Boolean) {
        model.togglePositionIfLocationPermitted = toggledOn

        launchCoroutineOnMain { computeMapState() }
    }

    /**
     * The permission is pushed before the recompute is launched, so computeMapState reads the new
     * value.
     */
    private fun handleLocationPermissionUpdate(granted: Boolean) {
        model.hasLocationPermission.push(granted)

        launchCoroutineOnMain { computeMapState() }
    }

    private fun handleLocationReceived(location: Location) {
        model.lastLocation.push(location)
    }

    private fun handleLocationFirstUpdated() {
        model.mapHasCenteredOnUser = true
    }

    private fun handleAddressReceived(address: String) {
        model.address.push(address)
    }

    private fun handleStarting(locationGloballyEnabled: Boolean) {
        model.locationGloballyEnabled.push(locationGloballyEnabled)
    }

    /**
     * The map counts as not expanded until MapFinishedExpanding arrives.
     */
    private fun handleAnimationStarted() {
        model.mapExpanded.push(false)
    }

    /**
     * Once the map is fully expanded, further animation is turned off, and MapFinishedCompressing
     * turns it back on.
     */
    private fun handleMapFinishedExpanding() {
        model.mapExpanded.push(true)
        model.mapShouldAnimate = false
    }

    private fun handleMapFinishedCompressing() {
        model.mapExpanded.push(false)
        model.mapShouldAnimate = true
    }

    /**
     * computeMapState calls this in both unavailable branches.
     */
    private fun handleLocationForbidden() {
        model.mapHasCenteredOnUser = false
    }

    private fun handleMapStateToggledOff(mapPinVisibility: Boolean) {
        // Once the pin is going to be shown it stays so; a visible pin on the map turns it on
        model.pinWillBeShown = model.pinWillBeShown || mapPinVisibility
    }

    private fun handleInitialLocationSet() {
        model.mapHasCenteredOnUser = true
    }

    /*
    Derives the map state from the global location setting, the app permission and the toggle.
    Whenever location is unavailable the map can't be considered centered on the user.
     */
    @VisibleForTesting
    suspend fun computeMapState() {
        // Order matters: with location globally off and permission denied, the result is
        // MapStateLocationGloballyDisabled.
        val state: LsLocationModel.MapState = when {
            // Only an explicit false matches == false; any other value falls through to the next
            // check.
            model.locationGloballyEnabled.data == false -> {
                // The toggle is reset to true, so once location comes back the state becomes
                // MapStateEnabled rather than MapStateToggledOff.
                model.togglePositionIfLocationPermitted = true
                handleLocationForbidden() // we can never center the map whenever location is globally off
                MapState.MapStateLocationGloballyDisabled
            }
            model.hasLocationPermission.data == false -> {
                model.togglePositionIfLocationPermitted = true
                handleLocationForbidden()
                // Chooses the "don't ask again" variant only when fine-location requests can no
                // longer be shown.
                if (PermissionsRequestManager.checkIfNeverAskAgain("android.permission.ACCESS_FINE_LOCATION")) MapState.MapStateLocationDisabledForAppDontAskAgain
                else MapState.MapStateLocationDisabledForApp
            }
            else -> {
                // For example, global on, permission true and toggle false give
                // MapStateToggledOff.
                if (!model.togglePositionIfLocationPermitted) MapState.MapStateToggledOff else MapState.MapStateEnabled
            }
        }

        // Only the disabled states clear the centering and pin flags; MapStateEnabled and
        // MapStateToggledOff keep them.
        if (state !in listOf(MapState.MapStateEnabled, MapState.MapStateToggledOff)) {
            model.mapHasCenteredOnUser = false
            model.pinWillBeShown = false
        }

        // Pushed last, so observers see the flags already updated.
        model.mapState.push(state)
    }

    override fun handleActions(action: Actions) {
        when (action) {
            is Actions.LocationToggled -> {
                handleLocationToggled(action.toggledOn)
            }
            is Actions.LocationPermissionUpdate -> {
                handleLocationPermissionUpdate(action.granted)
            }
            is Actions.NewLocationReceived -> handleLocationReceived(action.location)
            is Actions.LocationFirstUpdated -> handleLocationFirstUpdated()
            is Actions.AddressUpdatedFromMap -> handleAddressReceived(action.address)
            is Actions.Starting -> handleStarting(action.locationGloballyEnabled)
            is Actions.AnimationStarted -> handleAnimationStarted()
            is Actions.MapFinishedExpanding -> handleMapFinishedExpanding()
            is Actions.MapStateToggledOff -> handleMapStateToggledOff(action.mapPinVisibility)
            is Actions.MapFinishedCompressing -> handleMapFinishedCompressing()
            is Actions.InitialLocationSet -> handleInitialLocationSet()
        }
    }
}
