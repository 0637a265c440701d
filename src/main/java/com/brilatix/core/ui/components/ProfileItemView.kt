/*
 * Builds a clickable vertical row in code: the title on top, then a horizontal line holding the
 * description and the badge. The description and the badge start hidden, and only setDefaultValue
 * shows them.
 */
package com.brilatix.core.ui.components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.brilatix.core.utils.extensions.setVisible

/**
 * A tappable row of the profile: a title, the current value under it and a badge (e.g. "Default") beside the value.
 */
class ProfileItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val title = TextView(context).apply { textSize = 16f }
    val description = TextView(context).apply { setVisible(false) }
    val badge = TextView(context).apply { setVisible(false) }

    init {
        orientation = VERTICAL
        isClickable = true
        // These padding values are raw pixels, so the row looks smaller on denser screens.
        setPadding(48, 32, 48, 32)
        addView(title)
        addView(LinearLayout(context).apply {
            addView(description)
            // The 24-pixel left padding keeps the badge apart from the description text.
            addView(badge.apply { setPadding(24, 0, 0, 0) })
        })
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    /** Shows [value] under the title; [isDefault] shows [defaultLabel] beside it. */
    fun setDefaultValue(value: String?, isDefault: Boolean, defaultLabel: String? = null) {
        description.text = value
        // A null or empty value hides the description, while the badge follows isDefault alone, so
        // ("", true, "Default") shows only the badge.
        description.setVisible(!value.isNullOrEmpty())
        badge.text = defaultLabel
        badge.setVisible(isDefault)
    }

    fun setColor(color: Int) {
        // The badge keeps its own colour.
        title.setTextColor(color)
        description.setTextColor(color)
    }

    fun setFontTitle(typeface: Typeface?) {
        title.typeface = typeface
    }

    fun setFontDescription(typeface: Typeface?) {
        description.typeface = typeface
        badge.typeface = typeface
    }
}
