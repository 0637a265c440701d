@file:JvmName("ViewAccessibilityDataKt")

package com.dorralio.nxtenterprise.accessibility

import android.os.Build
import android.view.View

/**
 * Get a representation of accessibility data used in a View
 */
val View.accessibilityData: ViewAccessibilityData
    get() {
        val focusableMode = when {
            // Below API 26 only a boolean exists, so it maps to 1 or 0, the same values as
            // FOCUSABLE and NOT_FOCUSABLE.
            Build.VERSION.SDK_INT >= 26 -> focusable
            isFocusable -> 1
            else -> 0
        }

        // Packs the touch-mode flag into bit 18, e.g. focusable and touch-mode focusable gives
        // 0x00040001.
        return ViewAccessibilityData(
            focusability = focusableMode or if (isFocusableInTouchMode) FOCUSABLE_IN_TOUCH_MODE_MASK else 0,
            importanceForAccessibility = importantForAccessibility
        )
    }

/**
 * Set a view's accessibility data. See [ViewAccessibilityData] for details.
 */
fun View.applyAccessibilityData(data: ViewAccessibilityData) {
    if (Build.VERSION.SDK_INT >= 26) {
        focusable = data.focusability
    } else {
        // Below API 26 only bit 0 counts, so any other focusable value reads as not focusable.
        isFocusable = (data.focusability and FOCUSABLE_MASK) != 0
    }

    // Set after focusability because turning touch-mode focus on also makes the view focusable.
    isFocusableInTouchMode = (data.focusability and FOCUSABLE_IN_TOUCH_MODE_MASK) != 0
    importantForAccessibility = data.importanceForAccessibility
}

/**
 * Don't allow the view (and its descendants if [hideDescendants]) to be interacted with or focused.
 * Useful e.g. for hiding an item in a recyclerview using GONE visibility while
 * allowing an animation to still complete.
 */
fun View.hideForAccessibility(hideDescendants: Boolean = false) {
    val data = if (hideDescendants) {
        // NO_HIDE_DESCENDANTS hides the whole subtree from accessibility services, not just this
        // view.
        ViewAccessibilityData.invisible.copy(importanceForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS)
    } else {
        ViewAccessibilityData.invisible
    }

    applyAccessibilityData(data)
}

fun Boolean.toViewAccessibilityData() =
    if (this) ViewAccessibilityData.important else ViewAccessibilityData.invisible

/**
 * Same bit as screenReaderButNotKeyboard's 0x00040000.
 */
private const val FOCUSABLE_IN_TOUCH_MODE_MASK = 1 shl 18
private const val FOCUSABLE_MASK = 0x00000001
