/*
 * Provides a toolbar with a minimum height of 48dp, a title that is shortened and centred on the
 * screen, a tinted navigation icon wired to a callback, and a text proceed action inflated from a
 * menu. Child views are not stored. The getters look them up by type in the view tree on every
 * access, so they return null until the toolbar has created the matching views. The title is
 * centred again after every layout pass and once more after each title change. The proceed
 * button's enabled state is kept in a field so a later restyle can reapply it.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import androidx.core.view.children
import androidx.core.view.descendants
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.MaterialToolbar
import com.zensarix.reactive.ellipsize
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.accessibility.hideForAccessibility
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.getChildren
import com.dorralio.nxtenterprise.customviews.getDescendants
import com.dorralio.nxtenterprise.customviews.getTextWidth
import com.dorralio.nxtenterprise.customviews.setTint
import com.dorralio.nxtenterprise.utils.getThemeColor

class Ls8Toolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialToolbar(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Passed to ellipsize in setTitle to cap the title length before the toolbar receives it.
         */
        private const val LS8_TOOLBAR_TITLE_MAX_LENGTH = 25
    }

    /**
     * Remembered so that setProceedText can reapply the last requested state when it creates or
     * restyles the button after setProceedEnabled was called.
     */
    private var proceedEnabled = false

    init {
        minimumHeight = 48.dpToPx()
        setBackgroundColor(context.getThemeColor(R.attr.background50))

        this.hideForAccessibility()
    }

    /**
     * Both callbacks default to no-ops. The click listeners read the property at click time, so a
     * callback can be replaced after its listener is attached.
     */
    var onProceedClicked: () -> Unit = {}
    var onNavigationIconClicked: () -> Unit = {}

    private val navigationIconImageView: ImageView?
        get() = children.filterIsInstance<AppCompatImageButton>().firstOrNull()
    val proceedButton: TextView?
        get() = descendants.filterIsInstance<ActionMenuItemView>().firstOrNull()
    val titleTextView: TextView?
        get() = descendants.filterIsInstance<AppCompatTextView>().firstOrNull { titleTextView ->
            titleTextView !is ActionMenuItemView
        }

    /**
     * Centers the title text view on the full width of the screen rather than on the toolbar's own layout.
     */
    private fun centerTitleTextView() {
        titleTextView?.apply {
            val textWidth = getTextWidth()

            // Example: a screen width of 1080 and a text width of 300 give left 390 and right 690,
            // so the view is exactly as wide as its text and its midpoint is the screen's
            // midpoint.
            left = (LsViewUtils.screenWidth - textWidth) / 2
            right = (LsViewUtils.screenWidth + textWidth) / 2
        }
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Runs after super so that every layout pass overwrites the position the toolbar computed
        // for the title.
        centerTitleTextView()
    }

    override fun setNavigationIcon(icon: Drawable?) {
        // Super must run first because it creates the navigation button that the getter below then
        // finds.
        super.setNavigationIcon(icon)

        navigationIconImageView?.apply {
            setTint(context.getThemeColor(R.attr.onBackground900))
            // Replaces the button's click listener, so clicks go to onNavigationIconClicked.
            setOnClickListener { onNavigationIconClicked() }

            // Vertically center the navigation icon.
            layoutParams = (layoutParams as Toolbar.LayoutParams).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
        }
    }

    fun setNavigationIconRes(@DrawableRes icon: Int) {
        // Goes through setNavigationIcon, so the tint, click wiring and vertical centring are
        // applied as well.
        navigationIcon = ContextCompat.getDrawable(context, icon)
    }

    fun setProceedEnabled(enabled: Boolean) {
        proceedEnabled = enabled

        proceedButton?.apply {
            setTextColor(context.getThemeColor(if (enabled) R.attr.primary200 else R.attr.onBackground600))
            isEnabled = enabled
        }
    }

    fun setProceedText(@StringRes proceedText: Int) {
        // Inflate the menu only if the proceed button doesn't exist yet.
        if (proceedButton == null) {
            // inflateMenu adds items each time it runs, so this guard keeps a single proceed
            // action across repeated calls.
            inflateMenu(R.menu.ls8_toolbar_menu)
        }

        proceedButton?.apply {
            setText(proceedText)
            setTextAppearance(R.style.TextAppearance_LS_Body1_Strong)
            isAllCaps = false
            setOnClickListener { onProceedClicked() }
        }
        // Reapplies the stored state after setTextAppearance, which can change the text colour.
        setProceedEnabled(proceedEnabled)
        // Sets the toolbar's own content description, not the button's, to the proceed text.
        contentDescription = context.getString(proceedText)
    }

    override fun setTitle(title: CharSequence?) {
        // The title is shortened before super stores and shows it; a null title passes through
        // unchanged.
        super.setTitle(title?.ellipsize(LS8_TOOLBAR_TITLE_MAX_LENGTH))

        titleTextView?.apply {
            setTextAppearance(R.style.TextAppearance_LS_Body1_Strong)
            setTextColor(context.getThemeColor(R.attr.onSurface900))
            textAlignment = TEXT_ALIGNMENT_VIEW_START

            // We have to wait for the title to be drawn in order to manipulate the view based on its width.
            post {
                centerTitleTextView()
            }
        }
    }

    /**
     * Each navigation mode pairs an icon with a matching accessibility description, and clicks
     * still go to onNavigationIconClicked.
     */
    fun useBackNavigation() {
        setNavigationIconRes(R.drawable.black_back_arrow)
        setNavigationContentDescription(R.string.acc_back)
    }

    fun useCloseNavigation() {
        setNavigationIconRes(R.drawable.ls_ic_close_24dp)
        setNavigationContentDescription(R.string.acc_close)
    }
}
