package com.dorralio.nxtenterprise.location

/**
 * Being a data class, two configs with the same values are equal, and copy() can vary one
 * field.
 */
data class LsMapConfig(val userDotVisible: Boolean, val pinVisible: Boolean, val defaultZoom: Float, val isGesturable: Boolean, val mapTilesVisible: Boolean = true) {
    companion object {
        /*
        The default map config shows no overlays.
        The enabled google map config shows the user dot but not the pin.
        */
        val default = LsMapConfig(userDotVisible = false, pinVisible = false, defaultZoom = 0f, isGesturable = false)
        val enabledGoogleMap = LsMapConfig(userDotVisible = true, pinVisible = false, isGesturable = false, defaultZoom = 16f)
    }
}
