/*
 * Text view that extends LsTextView and replaces its typeface with LsStyles.textStyles.avenirBlack
 * for the given context when constructed.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.util.AttributeSet
import com.dorralio.nxtenterprise.lsstyles.LsStyles

/**
 * A Bold rendition of LsTextView.
 */
open class LsBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LsTextView(context, attrs, defStyleAttr) {

    init {
        typeface = LsStyles.textStyles.avenirBlack(context)
    }

}
