/*
 * Shared map state: the dropped pin, the user's dot, a camera-moved flag and the current map
 * config, with pin and dot held in subjects whose subscriptions unsubscribeAll drops.
 */
package com.dorralio.nxtenterprise.location

import com.zensarix.reactive.NullableSubject
import com.zensarix.reactive.Subject
import com.dorralio.nxtenterprise.displayui.Model

open class LsAbstractMapModel: Model {

    var lastPinLocation: NullableSubject<Location> = NullableSubject()
    var cameraHasMovedSinceLastAddress = false
    val userDotLocation = Subject<Location>()

    var config: LsMapConfig = LsMapConfig.default

    override fun unsubscribeAll() {
        lastPinLocation.unsubscribeAll()
        userDotLocation.unsubscribeAll()
    }
}
