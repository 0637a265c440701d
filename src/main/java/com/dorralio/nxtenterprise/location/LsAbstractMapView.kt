/*
 * Abstract map view that acts on the map and then reports what it did to its view model as
 * Actions. Config edits go through alterConfig into applyConfig, and centring on or clearing the
 * user dot follows the same pattern. The lateinit vm must be assigned before config,
 * centerViewOnUser, alterConfig or clearLocation run, since each reaches vm and would throw
 * otherwise. The lifecycle hooks are empty by default for subclasses to override.
 */
package com.dorralio.nxtenterprise.location

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.CallSuper

abstract class LsAbstractMapView<MapModel : LsAbstractMapModel, MapVM: LsAbstractMapVM<MapModel>> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    abstract fun showLocationWithRect(locationWithRect: LocationWithRect)
    abstract var onMapClicked: ((Location) -> Unit)
    abstract suspend fun lookUpAddress(location: Location): String?
    abstract var onNewAddress: ((String) -> Unit)
    abstract fun centerAtPosition(location: Location)
    lateinit var vm: MapVM
    abstract fun onUserLocationUpdated(location: Location)

    open fun centerViewOnUser() {
        val userLoc = vm.model.userDotLocation.data
        // Does nothing while the model holds no user dot location; otherwise it centres first and
        // only then reports CenteringViewOnUser.
        if (userLoc != null) {
            centerAtPosition(userLoc)
            vm.handleActions(Actions.CenteringViewOnUser)
        }
    }


    /**
     * The alteration receives the config currently stored in the model. Its result goes through
     * applyConfig, whose overrides must call super so the view model still receives ConfigChanged.
     */
    fun alterConfig(alteration: (LsMapConfig) -> LsMapConfig) {
        applyConfig(alteration(config))
    }

    @CallSuper
    open fun applyConfig(config: LsMapConfig) {
        vm.handleActions(Actions.ConfigChanged(config))
    }

    /**
     * Occurs when we want to forcefully clear the location while still
     * showing the map.
     */
    fun clearLocation() {
        // The dot is hidden through the normal config path, so the view model sees ConfigChanged
        // before ClearingLocation.
        alterConfig { it.copy(userDotVisible = false) }
        vm.handleActions(Actions.ClearingLocation)
    }

    open fun onScreenStarting(vm: MapVM) {

    }

    open fun onLeavingScreen() {

    }

    open fun onActivityStarting() {

    }

    open fun onActivityStopping() {

    }

    open fun onLowMemory() {

    }

    open fun onDestroy() {

    }

    open fun onSaveInstanceState(outState: Bundle) {

    }

    val config: LsMapConfig
        get() = vm.model.config

    open class Actions {
        class UserLocationUpdated(val location: Location) : Actions()
        class CenterLocationUpdated(val location: Location) : Actions()
        class ConfigChanged(val config: LsMapConfig) : Actions()
        object CenteringViewOnUser : Actions()
        object ClearingLocation : Actions()
    }
}
