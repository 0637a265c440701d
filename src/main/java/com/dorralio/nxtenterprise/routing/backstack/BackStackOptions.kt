/*
 * Sealed set of five choices for popping the back stack; three carry a value, either a screen url
 * string or a screen class.
 */
package com.dorralio.nxtenterprise.routing.backstack

import kotlin.reflect.KClass

/**
 * Options for popping elements off the Stack
 */
sealed class BackStackOptions {
    object Clear: BackStackOptions()
    class ClearUntil(val stopOn: String): BackStackOptions()
    class ClearThrough(val through: String): BackStackOptions()
    class SingleInstance(val screenClass: KClass<*>): BackStackOptions()
    object None: BackStackOptions()
}
