/*
 * Text view subclass that, on construction, runs the inherited init() and then its own initThis()
 * step.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.util.AttributeSet

class LsToolbarText
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LsTextView(context, attrs, defStyleAttr) {
    private fun initThis() {

    }

    init {
        super.init()
        initThis()
    }
}
