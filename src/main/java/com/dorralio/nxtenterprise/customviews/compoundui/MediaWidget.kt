/*
 * A FrameLayout subclass that offers the standard view constructors through @JvmOverloads, so it
 * can be inflated from XML or created in code.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MediaWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        init()
    }

    private fun init() {
    }
}
