/*
 * Builds a custom bottom alert bar over the activity's content frame, with a title, a message, a
 * close button and a gradient background. make inflates the ls_alert_dialog layout as an
 * LsSnackbarView, wraps it in this bar and fills its fields. The bar is then shown with
 * show(duration). LsSnackbarAnimator moves the content view up and down as the bar appears and
 * disappears.
 */
package com.dorralio.nxtenterprise.customviews.compoundui.alerting

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.BaseTransientBottomBar.Duration
import com.google.android.material.snackbar.Snackbar
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsTextView
import com.dorralio.nxtenterprise.customviews.baseui.setBackgroundToGradient
import com.dorralio.nxtenterprise.customviews.getDescendants
import com.dorralio.nxtenterprise.lsstyles.LsStyles

class LsSnackbar private constructor(parent: ViewGroup, content: LsSnackbarView) :
    BaseTransientBottomBar<LsSnackbar>(parent, content, LsSnackbarAnimator(content)) {
    /**
     * Exposes the inflated view so callers can reach its children after make returns.
     */
    val content: LsSnackbarView = content

    /**
     * The duration is set before show() so that this call uses it, e.g.
     * show(LsSnackbar.LENGTH_LONG).
     */
    fun show(@Duration duration: Int) {
        setDuration(duration)
        show()
    }

    companion object {

        fun make(
            activity: Activity,
            title: String,
            message: String,
            @ColorInt startColor: Int = LsStyles.colors.charizardStart,
            @ColorInt endColor: Int = LsStyles.colors.charizardEnd
        ): LsSnackbar {
            // android.R.id.content is the frame that holds the activity's content, so the bar is
            // drawn over the whole screen content.
            val view = activity.window.decorView
                .findViewById<FrameLayout>(android.R.id.content)

            // attachToRoot is false because the base bar adds the view to the parent itself. The
            // cast throws if the layout's root is not an LsSnackbarView.
            val content = LayoutInflater.from(view.context).inflate(R.layout.ls_alert_dialog, view, false) as LsSnackbarView
            val snackbar = LsSnackbar(view, content)

            // Disable focus for the LsSnackbar contents, remove background, and padding
            content.getDescendants().forEach { it.isFocusable = false }
            // The wrapper view's padding and background are cleared so only the gradient content
            // shows.
            snackbar.view.setPadding(0, 0, 0, 0)
            snackbar.view.setBackgroundColor(Color.TRANSPARENT)

            // Script text the message into the proper form fields
            content.apply {
                val tvTitle = findViewById<LsTextView>(R.id.ls_snackbar_title)
                tvTitle.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                tvTitle.text = title
                tvTitle.setTextColor(LsStyles.textStyles.whiteTextColor)
                tvTitle.typeface = LsStyles.textStyles.avenirBlack(tvTitle.context)

                val tvMessage = findViewById<LsTextView>(R.id.ls_snackbar_message)
                tvMessage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                tvMessage.text = message
                tvMessage.typeface = LsStyles.textStyles.avenir(tvMessage.context)
                tvMessage.setTextColor(LsStyles.textStyles.whiteTextColor)

                val ibClose = findViewById<FrameLayout>(R.id.ls_snackbar_dismiss_clickable_area)
                // The lambda captures this same snackbar instance, so tapping the close area
                // dismisses it.
                ibClose.setOnClickListener { snackbar.dismiss() }
                ibClose.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                ibClose.contentDescription = ibClose.context.getString(R.string.acc_close_alert)

                // Paints the content from startColor to endColor, which default to the charizard
                // pair in LsStyles.
                this.setBackgroundToGradient(startColor, endColor)
            }

            return snackbar
        }
        /**
         * Re-exported so that callers can pass a duration without importing Snackbar.
         */
        const val LENGTH_LONG = Snackbar.LENGTH_LONG

    }


}
