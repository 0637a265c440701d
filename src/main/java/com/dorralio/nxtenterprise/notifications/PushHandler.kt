package com.dorralio.nxtenterprise.notifications

import android.content.Context

/**
 * Implemented by objects which handle incoming {@link LsPush} messages
 */

interface PushHandler {

    /**
     * Returns true when handled; PushManager then skips later handlers that decline previously
     * handled pushes.
     */
    fun handlePush(push: LsPush, context: Context): Boolean

    /**
     * When true, we'll pass a push to this handler even if a push of the same type was previously
     * processed
     */
    fun shouldHandlePreviouslyHandledPush(): Boolean

    /**
     * Returns the handler priority, which will dictate the order in which push messages are
     * processed when dispatched to multiple handlers
     */
    fun getPriority(): PushPriority
}
