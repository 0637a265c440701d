/*
 * Adds three reactive channels to the abstract map model (camera location requests, stale address
 * notices and pin locations awaiting an address), and unsubscribeAll clears the parent's
 * subscriptions before these.
 */
package com.dorralio.nxtenterprise.location

import com.zensarix.reactive.FutureSubject
import com.zensarix.reactive.Signal

class LsGoogleMapModel : LsAbstractMapModel() {
    @Transient
    val requestMapCameraLocation: Signal = Signal()
    val addressIsStale: Signal = Signal()
    val requestAddressUpdate: FutureSubject<Location> = FutureSubject()

    override fun unsubscribeAll() {
        super.unsubscribeAll()
        requestMapCameraLocation.unsubscribeAll()
        requestAddressUpdate.unsubscribeAll()
        addressIsStale.unsubscribeAll()
    }
}
