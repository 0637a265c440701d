package com.dorralio.nxtenterprise.accessibility

import android.view.View

/**
 * Data class for interfacing with/setting the following public fields on View:
 * - focusable
 * - focusableInTouchMode
 * - importantForAccessibility
 */
data class ViewAccessibilityData(val focusability: Int, val importanceForAccessibility: Int) {

    /**
     * focusability holds a View focusable value, with bit 18 (0x00040000) meaning focusable in
     * touch mode. applyAccessibilityData unpacks it.
     */
    companion object {

        /**
         * Values used to hide a view from focus and accessibility services.
         */
        val invisible = ViewAccessibilityData(
            focusability = View.NOT_FOCUSABLE,
            importanceForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        )

        /**
         * Reachable by keyboard focus and announced by screen readers.
         */
        val important = ViewAccessibilityData(
            focusability = View.FOCUSABLE,
            importanceForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        )

        // focusable in touch mode bit only
        val screenReaderButNotKeyboard = ViewAccessibilityData(
            focusability = 0x00040000,
            importanceForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        )

    }
}
