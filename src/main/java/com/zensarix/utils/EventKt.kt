/*
 * Wraps values in one-shot Events and observes LiveData of Events, so the callback gets each
 * content once and skips handled or null events.
 */
package com.zensarix.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

fun <T> T.asEvent(): Event<T> {
    return Event<T>(this)
}

fun <T> LiveData<Event<T>>.observeEvent(owner: LifecycleOwner, onEventUnhandledContent: (T) -> Unit) {
    observe(owner, Observer { event ->
        event?.getContentIfNotHandled()?.let { value ->
            onEventUnhandledContent(value)
        }
    })
}
