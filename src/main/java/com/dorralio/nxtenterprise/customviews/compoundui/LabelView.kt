/*
 * Shows a rounded, coloured label by inflating a layout and recolouring its card and text through
 * setters. setUnread and setMoreLabelColors each choose LsStyles colours from one flag, and each
 * call overwrites whatever an earlier call set on the views it touches.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorInt

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import kotlinx.android.synthetic.main.label.view.*

/**
 * a rounded, coloured label view
 */
class LabelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Attaching to this frame lets the synthetic label_card and label_text lookups used below
        // find the inflated views.
        LayoutInflater.from(context).inflate(R.layout.label, this, true)
    }

    fun setColor(@ColorInt color: Int) {
        label_card.setCardBackgroundColor(color)
    }

    fun setMoreLabelColors(unread: Boolean) {
        label_card.setCardBackgroundColor(if (unread) LsStyles.colors.chatBannerBackground else LsStyles.colors.lighterGrey)
        label_text.setTextColor(if (unread) LsStyles.colors.primaryDarkColor else LsStyles.colors.textDarkMidGrey)
    }

    fun setText(text: String) {
        label_text.text = text
    }

    // Recolours only the card, so a text colour set by setMoreLabelColors is kept.
    fun setUnread(unread: Boolean) {
        setColor(
            if (unread) {
                LsStyles.colors.primaryDarkColor
            } else {
                LsStyles.colors.lightGrey
            }
        )
    }
}
