/*
 * Injected singleton subject that logs each navigation event with Timber before handing it to
 * FutureSubject's push.
 */
package com.dorralio.nxtenterprise.eventbus

import com.zensarix.reactive.FutureSubject
import com.zensarix.reactive.Subject
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class NavigationEventEmitter @Inject constructor(
) : FutureSubject<NavigationEvent>() {

    /**
     * Calls super.push directly, bypassing the override below, so the event is logged once,
     * together with its source.
     */
    fun pushFromSource(data: NavigationEvent, source: String) {
        Timber.d("Emitting $data from $source")
        super.push(data)
    }

    override fun push(data: NavigationEvent): Subject<NavigationEvent> {
        Timber.d("Emitting $data")
        return super.push(data)
    }

}
