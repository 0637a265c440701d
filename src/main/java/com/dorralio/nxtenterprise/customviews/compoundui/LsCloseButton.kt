/*
 * Builds a fixed close button: the layout is inflated into this frame, and then the icon, the
 * close string and a text style from LsStyles are set in code. The class has no methods of its
 * own, so these values stay as set at construction.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import kotlinx.android.synthetic.main.close_sdk_button.view.*

class LsCloseButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // With a non-null root and no attach flag, inflate attaches the layout to this frame,
        // which the synthetic view lookups below need.
        LayoutInflater.from(context).inflate(R.layout.close_sdk_button, this)

        back_button_icon.setImageResource(R.drawable.x_icon_red)
        close_button_text.text = close_button_text.resources.getText(R.string.close)
        close_button_text.applyStyle(
            TextStyleSpec(
                textColor = LsStyles.colors.buttonTextThemeTwo,
                typeface = LsStyles.textStyles.avenirBlack(context),
                textSize = LsStyles.textStyles.textSizeSmallish
            )
        )
    }
}
