/*
 * Routes map view actions into model updates. User and center location reports are pushed to their
 * subjects, clearing pushes null to the pin, and a config change replaces the model's config. Any
 * other action falls through to Unit.
 */
package com.dorralio.nxtenterprise.location

import com.dorralio.nxtenterprise.displayui.VM
import kotlinx.coroutines.Job

open class LsAbstractMapVM<MapModel: LsAbstractMapModel> constructor(
    model: MapModel
): VM<LsAbstractMapView.Actions, MapModel>(model) {
    companion object {
        internal const val PIN_DELAY_INTERVAL = 500L
    }

    var awaitPinIdleJob: Job? = null

    private fun handleConfigChanged(config: LsMapConfig) {
        model.config = config
    }

    override fun handleActions(action: LsAbstractMapView.Actions) = when (action) {
        is LsAbstractMapView.Actions.ClearingLocation -> handleClearingLocation()
        is LsAbstractMapView.Actions.CenteringViewOnUser -> handleCenteringViewOnUser()
        is LsAbstractMapView.Actions.UserLocationUpdated -> handleUserLocationUpdated(action.location)
        is LsAbstractMapView.Actions.ConfigChanged -> handleConfigChanged(action.config)
        is LsAbstractMapView.Actions.CenterLocationUpdated -> handleCenterLocationUpdated(action.location)
        // The map views' own actions (camera moves) change nothing here.
        else -> Unit
    }

    private fun handleCenterLocationUpdated(location: Location) {
        model.lastPinLocation.push(location)
    }

    private fun handleCenteringViewOnUser() {
        // Re-pushing the current dot location, when there is one, lets subscribers react again to
        // the same value; the camera flag is set either way.
        val lastLocation = model.userDotLocation.data
        if (lastLocation != null) {
            model.userDotLocation.push(lastLocation)
        }
        model.cameraHasMovedSinceLastAddress = true
    }

    private fun handleUserLocationUpdated(location: Location) {
        model.userDotLocation.push(location)
    }

    private fun handleClearingLocation() {
        // Pushing null rather than skipping tells subscribers the pin is gone.
        model.lastPinLocation.push(null)
    }

}
