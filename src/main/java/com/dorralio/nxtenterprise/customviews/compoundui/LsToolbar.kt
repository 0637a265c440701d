/*
 * A themed toolbar that inflates R.layout.ls_toolbar into itself and styles its title, background
 * and left and right icons from LsStyles according to an LsToolbarTheme. init() is the single
 * refresh path: the constructor calls it and setTheme calls it again. Each run reapplies the title
 * colour and size, the background and any recorded drawables. setImageLeftToBack stores its arrow
 * in leftDrawable, so a later theme change can swap it for the arrow that matches the new theme.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsToolbarText
import com.dorralio.nxtenterprise.lsstyles.LsStyles

class LsToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Defaults to DARK, so the first init() from the constructor uses the dark colours.
     */
    private var theme: LsToolbarTheme = LsToolbarTheme.DARK
    private var leftDrawable: Int? = null
    private var rightDrawable: Int? = null
    /**
     * Re-applies the recorded drawables after init() runs again, such as after a theme change.
     */
    private fun displayImages() {
        leftDrawable?.let {
            // A recorded back arrow is chosen again for the current theme rather than reapplied as
            // it is. For example, white_back_arrow under DARK becomes black_back_arrow after
            // setTheme(LIGHT).
            if (it == R.drawable.white_back_arrow || it == R.drawable.black_back_arrow) {
                setImageLeftToBack()
            } else {
                setImageLeft(it)
            }
        }
        rightDrawable?.let { setImageRight(it) }
    }

    private fun setToolbarBackgroundColor() {
        // Only LIGHT sets a background colour. Under DARK the background is left as it already is.
        when(theme) {
            is LsToolbarTheme.LIGHT -> {
                findViewById<RelativeLayout>(R.id.toolbar_background)
                        .setBackgroundColor(LsStyles.colors.lightBackground)
            }
            else -> {
            }
        }
    }

    private fun setupTitleText() {
        when (theme) {
            is LsToolbarTheme.LIGHT -> {
                findViewById<LsToolbarText>(R.id.toolbar_text)
                        .setTextColor(LsStyles.textStyles.textDarkGrey)
            }
            is LsToolbarTheme.DARK -> {
                findViewById<LsToolbarText>(R.id.toolbar_text)
                        .setTextColor(LsStyles.textStyles.whiteTextColor)
            }
        }
        // The size is applied in sp for both themes. Only the colour depends on the theme.
        findViewById<LsToolbarText>(R.id.toolbar_text)
                .setTextSize(TypedValue.COMPLEX_UNIT_SP, LsStyles.textStyles.textSize)
    }

    fun init() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The title view's id marks the layout as already inflated, so a second init() from
        // setTheme does not add a duplicate copy.
        if (findViewById<View>(R.id.toolbar_text) == null) {
            inflater.inflate(R.layout.ls_toolbar, this, true)
        }
        setupTitleText()
        setToolbarBackgroundColor()
        displayImages()
    }

    /**
     * This block comes after the property initialisers, so theme and the drawable fields are
     * already set when init() reads them.
     */
    init {
        init()
    }

    fun setImageLeft(@DrawableRes image: Int) {
        this.findViewById<AppCompatImageView>(R.id.icon_left).setImageResource(image)
    }

    fun setImageLeftToBack() {
        val whiteBackArrow = when(theme) {
            is LsToolbarTheme.DARK -> R.drawable.white_back_arrow
            else -> R.drawable.black_back_arrow
        }
        this.findViewById<AppCompatImageView>(R.id.icon_left).setImageResource(whiteBackArrow)
        leftDrawable = whiteBackArrow
    }

    fun setImageRight(@DrawableRes image: Int) {
        this.findViewById<AppCompatImageView>(R.id.icon_right).setImageResource(image)
    }

    fun setLeftOnClickListener(listener: (View) -> Unit) {
        this.findViewById<AppCompatImageView>(R.id.icon_left)
            .setOnClickListener {
                listener(it)
            }
    }

    fun setRightOnClickListener(listener: (View) -> Unit) {
        this.findViewById<AppCompatImageView>(R.id.icon_right)
            .setOnClickListener {
                listener(it)
            }
    }

    /**
     * Restyles the views that already exist. The findViewById guard in init() keeps it from
     * inflating again.
     */
    fun setTheme(lsToolbarTheme: LsToolbarTheme) {
        this.theme = lsToolbarTheme
        init()
    }

    fun setTitleText(text: String) {
        findViewById<LsToolbarText>(R.id.toolbar_text).text = text
    }
}
