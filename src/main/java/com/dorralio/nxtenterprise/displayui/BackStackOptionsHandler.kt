/*
 * Maps each BackStackOptions case onto the matching BackStack operation, so callers can describe
 * back-stack changes as data and apply them in one call.
 */
package com.dorralio.nxtenterprise.displayui

import androidx.annotation.VisibleForTesting
import com.dorralio.nxtenterprise.routing.backstack.BackStack
import com.dorralio.nxtenterprise.routing.backstack.BackStackOptions
import kotlin.reflect.KClass

object BackStackOptionsHandler {

    /**
     * Each wrapper passes its argument unchanged to the BackStack call of the same kind.
     */
    @VisibleForTesting
    fun backstackRemoveType(screenClass: KClass<*>) = BackStack.removeType(screenClass)

    @VisibleForTesting
    fun backstackClear() = BackStack.clear()

    @VisibleForTesting
    fun backstackClearUntil(tag: String) = BackStack.clearUntil(tag)

    @VisibleForTesting
    fun backstackClearThrough(through: String) = BackStack.clearThrough(through)

    fun handleBackStackOptions(option: BackStackOptions) {
        // None leaves the back stack unchanged, and SingleInstance removes entries of the given
        // screen class through removeType.
        when (option) {
            is BackStackOptions.Clear -> backstackClear()
            is BackStackOptions.ClearThrough ->
                backstackClearThrough(option.through)
            is BackStackOptions.ClearUntil ->
                backstackClearUntil(option.stopOn)
            is BackStackOptions.SingleInstance ->
                backstackRemoveType(option.screenClass)
            BackStackOptions.None -> {
            }
        }
    }
}
