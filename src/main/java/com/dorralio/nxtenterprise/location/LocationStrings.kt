package com.dorralio.nxtenterprise.location

import androidx.annotation.StringRes

data class LocationStrings(
    @StringRes val toggledOff: Int,
    @StringRes val disabledForApp: Int,
    @StringRes val disabledForAppDontAskAgain: Int,
    @StringRes val disabledGlobally: Int
) {
    companion object {
        /**
         * Creates a [LocationStrings] object that returns the same string resource no
         * matter the state
         */
        fun constant(
            @StringRes string: Int
        ): LocationStrings {
            // All four states get the same resource, so the displayed text cannot tell the states
            // apart.
            return LocationStrings(
                toggledOff = string,
                disabledForApp = string,
                disabledForAppDontAskAgain = string,
                disabledGlobally = string
            )
        }
    }
}
