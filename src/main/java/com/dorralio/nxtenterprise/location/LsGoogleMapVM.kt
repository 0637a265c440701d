/*
 * Turns Google map camera events into model updates. A start cancels any pending address job and
 * marks the camera moved. Each move re-pushes the current user dot and asks for the camera
 * location. A stop after movement launches a main-thread job that marks the address stale, waits,
 * then requests an address for the last pin. Other actions go to the parent.
 */
package com.dorralio.nxtenterprise.location

import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain
import kotlinx.coroutines.delay

open class LsGoogleMapVM(model: LsGoogleMapModel) : LsAbstractMapVM<LsGoogleMapModel>(model) {
    private fun handleCameraMoving() {
        model.userDotLocation.data?.also {
            model.userDotLocation.push(it)
        }
        model.requestMapCameraLocation.send()
    }

    private fun handleCameraStartedToMove() {
        awaitPinIdleJob?.cancel()
        model.cameraHasMovedSinceLastAddress = true
    }

    private fun handleCameraStoppedMoving() {
        if (model.cameraHasMovedSinceLastAddress) {
            awaitPinIdleJob = launchCoroutineOnMain {
                model.addressIsStale.send()
                // A new camera start within these 500 ms cancels the job, so only a settled camera
                // leads to an address request.
                delay(500L)
                model.requestMapCameraLocation.send()
                model.lastPinLocation.data?.also {
                    model.requestAddressUpdate.push(it)
                }
                // Cleared only after the request, so a later stop with no movement in between asks
                // for no new address.
                model.cameraHasMovedSinceLastAddress = false
            }
        }
    }

    private fun handleFullscreenMapScreenStarting() {
        // The first stop after opening fullscreen requests no address unless the camera moved
        // again.
        model.cameraHasMovedSinceLastAddress = false
    }

    override fun handleActions(action: LsAbstractMapView.Actions) {
        when (action) {
            is LsGoogleMapView.Actions.CameraStartedToMove -> handleCameraStartedToMove()
            is LsGoogleMapView.Actions.CameraMoving -> handleCameraMoving()
            is LsGoogleMapView.Actions.CameraStoppedMoving -> handleCameraStoppedMoving()
            is LsGoogleMapView.Actions.FullscreenMapStarting -> handleFullscreenMapScreenStarting()
            else -> super.handleActions(action)
        }
    }
}
