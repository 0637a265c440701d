/*
 * Sends an error to Embrace as one log line: the message, a colon, then the throwable's string
 * form.
 */
package com.brilatix.app.di.info

import com.brilatix.core.di.EmbraceEventsListener
import io.embrace.android.embracesdk.Embrace
import javax.inject.Inject

class EmbraceEventsListenerImpl @Inject constructor() : EmbraceEventsListener {
    override fun sendError(throwable: Throwable, message: String) {
        Embrace.getInstance().logError("$message: $throwable")
    }
}
