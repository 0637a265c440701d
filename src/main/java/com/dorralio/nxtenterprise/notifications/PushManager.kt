package com.dorralio.nxtenterprise.notifications

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.zensarix.androidannotations.OpenForTesting
import timber.log.Timber

/**
 * Used to dispatch incoming {@link LsPush} messages to {@link PushHandler}s according to their
 * respective {@link PushType}
 */
@OpenForTesting
object PushManager {
    @VisibleForTesting
    val handlers = HashMap<PushType, List<PushHandler>>()

    /**
     * Handles a push message by dispatching it to the list of handlers which have registered
     * for its push type
     */
    @JvmStatic
    fun handlePush(push: LsPush, context: Context): Boolean {
        // we won't dispatch empty push types
        if (push.type == PushType.NONE) return false

        // Becomes true once any handler has handled the push and stays true; this
        // is what gets returned.
        var previouslyHandled = false

        handlers[push.type]?.forEach {

            // if we've been previously handled and our handler does not want to handle a
            // previously handled push, skip
            if (previouslyHandled && !it.shouldHandlePreviouslyHandledPush()) {
                // Skips only this handler; the rest of the list still runs.
                return@forEach
            }

            previouslyHandled = it.handlePush(push, context) || previouslyHandled
            Timber.d("$it returned $previouslyHandled for $push")
        }

        return previouslyHandled
    }

    /**
     * Registers that a handler is interested in received push notifications
     */
    @JvmStatic
    fun registerHandler(type: PushType, handler: PushHandler) {
        // This is a fresh copy of the stored list; changes take effect only once written back to
        // handlers.
        val handlerList: MutableList<PushHandler> = getHandlerListForType(type)

        // Registering the same handler twice for a type does nothing.
        if (handlerList.contains(handler)) { return }

        handlerList.add(handler)

        if (handlerList.size > 1) {
            handlerList.sortBy {
                handler.getPriority().priority < it.getPriority().priority
            }
        }

        handlers[type] = handlerList
    }

    /**
     * Removes a handler associated with the defined push type
     */
    @JvmStatic
    fun removeHandler(type: PushType, handler: PushHandler) {
        val handlerList = getHandlerListForType(type)
        // Removing a handler that was never registered still stores a list, possibly empty, for
        // the type.
        handlerList.remove(handler)

        if (handlerList.size > 1) {
            handlerList.sortBy {
                handler.getPriority().priority < it.getPriority().priority
            }
        }

        handlers[type] = handlerList
    }

    /**
     * Checks to see whether or not our PushManager currently has a particular handler registered
     */
    inline fun <reified HandlerType : PushHandler> hasHandler(): Boolean {
        // Searches the handlers of every push type, not just one.
        return handlers.values.flatten().any { it is HandlerType }
    }

    private fun getHandlerListForType(type: PushType): MutableList<PushHandler> =
        handlers[type]?.toMutableList() ?: mutableListOf()
}
