/*
 * Presents a message with a rounded action button that slides up into view and back down. init
 * inflates the layout, gives the button the selected look without a check mark and forwards its
 * clicks to listener. showSnackbar and hideSnackbar run 500 ms translation animations that start
 * or end 100 dp below the resting position.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import kotlinx.android.synthetic.main.ls_snackbar_with_button.view.*

class LsSnackbarWithButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // Can be set directly or through setClickListener; while it is null, button clicks do nothing.
    var listener: (() -> Unit)? = null

    init {
        init()
    }

    private fun init() {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ls_snackbar_with_button, this, true)

        toast_button.setState(LsRoundedButtonText.State.SelectedAction(false))

        toast_button.setOnClickListener {
            listener?.invoke()
        }
        toast_text.applyStyle(
                style = TextStyleSpec(
                        textColor = LsStyles.textStyles.whiteTextColor,
                        textSize = 16f
        ))
    }

    fun setClickListener(cl: () -> Unit) {
        listener = cl
    }

    private fun animateSnackbarIn() {
        // The offset is set before show(), so the view starts below its resting place and slides
        // up.
        translationY = 100.dpToPx().toFloat()
        show()
        animate().translationY(0F).setDuration(500).start()
    }

    fun hideSnackbar(after: () -> Unit = {}) {
        // hide() and the after callback run only once the slide-out ends.
        animate().translationY(100.dpToPx().toFloat()).setDuration(500).withEndAction {
            hide()
            after()
        }.start()
    }

    fun showSnackbar() {
        // When already visible, the snackbar first slides out and then back in, so each call
        // replays the entry animation.
        if (visibility != View.VISIBLE) {
            animateSnackbarIn()
        } else {
            hideSnackbar {
                animateSnackbarIn()
            }
        }
    }

    fun setButtonText(text: String) {
        toast_button.setText(text)
    }

    fun setMessageText(text: String) {
        toast_text.text = text
    }
}
