package com.dorralio.nxtenterprise.routing.backstack

import com.dorralio.nxtenterprise.displayui.Screen
import java.util.Stack
import kotlin.reflect.KClass
import timber.log.Timber

/**
 * Maintains a list of screens to send the user through
 * They can be popped off to have the user go backwards through screens they've seen before
 */
object BackStack {
    var stack = Stack<Screen<*, *>>()

    fun addToBackStack(screen: Screen<*, *>) {
        Timber.tag("BackStack").d("Adding $screen to $stack")
        stack.push(screen)
    }

    fun clear() {
        stack.clear()
    }

    /**
     * Pops until a screen whose lsUrl equals through, and removes that screen too; with no match
     * the stack ends up empty.
     */
    fun clearThrough(through: String) {
        while (stack.isNotEmpty()) {
            val topOfStack = stack.peek()
            if (topOfStack.lsUrl == through) {
                popBackStack()
                break
            } else {
                stack.pop()
            }
        }
    }

    // Clear when the top of the stack doesn't match the given screen
    fun clearUntil(stopOn: String) {
        // The matching screen stays on top; with no match the stack ends up empty.
        while (stack.isNotEmpty() && stack.peek().lsUrl != stopOn) {
            popBackStack()
        }
    }

    // Returns the screen just below the foreground one, or null if there is none
    fun getBackgroundScreen(): Screen<*, *>? {
        // Works on a copy, so reading the second screen never pops the live stack.
        val tmpStack = stack.clone() as Stack<Screen<*, *>>
        var backgroundScreen: Screen<*, *>?

        if (tmpStack.isNotEmpty()) {
            tmpStack.pop()
            backgroundScreen = if (tmpStack.isNotEmpty()) {
                tmpStack.peek()
            } else {
                null
            }
        } else {
            backgroundScreen = null
        }

        return backgroundScreen
    }

    fun getForegroundScreen(): Screen<*, *>? {
        return if (stack.isNotEmpty()) {
            stack.peek()
        } else {
            null
        }
    }

    fun popBackStack(): Screen<*, *>? {
        return if (stack.isNotEmpty()) {
            stack.pop()
        } else {
            null
        }
    }

    /**
     * Compares exact classes, so subclasses stay; iteration runs bottom to top, so the remaining
     * order is kept.
     */
    fun removeType(type: KClass<*>) {
        val newStack = Stack<Screen<*, *>>()
        stack.forEach { s ->
            if (s::class != type) {
                newStack.push(s)
            }
        }
        // Swaps in a new instance, so earlier references to stack keep the old contents.
        stack = newStack
    }
}
