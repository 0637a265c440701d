package com.dorralio.nxtenterprise.customviews.compoundui

/**
 * Convert any callback that takes in a String param to include the
 * OnTextSubmittedListener in the type hierarchy
 */
interface OnTextSubmittedListener {
    fun onTextSubmitted(text: String)

    companion object {
        // Wraps a lambda so it can be passed where an OnTextSubmittedListener is required; the
        // text is forwarded unchanged.
        fun with(f: (String) -> Unit): OnTextSubmittedListener =
            object: OnTextSubmittedListener {
                override fun onTextSubmitted(text: String) {
                    f(text)
                }
            }
    }
}
