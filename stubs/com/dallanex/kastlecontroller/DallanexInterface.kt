package com.dallanex.kastlecontroller

/**
 * Stand-in for the Dallanex reader SDK's controller (not served by any registry), with the member the settings
 * screen calls: the SDK's signed-in state in memory.
 */
class DallanexInterface {
    var isLoggedIn = false

    fun logout() {
        isLoggedIn = false
    }
}
