/*
 * Builds a themed button from the ls_button layout, which holds a text label, a lock icon and a
 * loading indicator whose visibility follows State. Assigning state, theme or shadow runs a setter
 * that restyles the child views at once, and XML attributes are read once in init after inflation.
 * Touches drive PressedState transitions that scale the button and its shadow, and ACTION_UP calls
 * performClick, which reaches clickListener with the current state. The text is kept in
 * enabledContentDescription and is wrapped in a "disabled" phrase whenever the state is Disabled.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.HasShadow
import com.dorralio.nxtenterprise.lsstyles.LsShadow
import com.dorralio.nxtenterprise.lsstyles.LsTheme
import com.dorralio.nxtenterprise.lsstyles.applyShadow
import com.dorralio.nxtenterprise.lsstyles.applyStyle
import com.dorralio.nxtenterprise.lsstyles.getMediumShadow
import com.dorralio.nxtenterprise.utils.getThemeColor
import kotlinx.android.synthetic.main.ls_button.view.*

/**
 * This is the implementation of the button
 */
class LsButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RoundedView(context, attrs, defStyleAttr), HasShadow {

    enum class State {
        Enabled, Disabled, Loading
    }

    // Ordinals are read straight from the lsButtonTheme XML integer in applyFromStyle, so
    // reordering these constants changes which theme a layout gets.
    enum class Theme {
        Primary, Accent, Basic, Disabled, Warn, Active, Active2
    }

    enum class PressedState {
        Pressed, NotPressed
    }

    // Internal

    private val lsTheme: LsTheme
        get() = AppSession.appDependencies.currentTheme

    /**
     * Private value for use in accessibility framing
     */
    private var enabledContentDescription: String? = null

    /**
     * The current pressed state, or `NotPressed` if the button is not currently in the process of being tapped.
     */
    private var pressedState: PressedState = PressedState.NotPressed

    // Setting text also routes through the overridden setContentDescription, so accessibility
    // output follows the label.
    var text: String
        get() = ls_button_text.text.toString()
        set(value) {
            ls_button_text.text = value
            contentDescription = value
        }

    // Initialising the backing field does not run this setter, which is why init reassigns state
    // to itself.
    var state: State = State.Enabled
    set(newState) {
            field = newState
            applyState(newState)
        }

    var theme: Theme = Theme.Primary
        set(newTheme) {
            field = newTheme
            applyTheme(newTheme)
        }

    // Each assignment installs a fresh OnClickListener, even for null, and that listener reads
    // state at click time rather than when it was set.
    var clickListener: ((button: State) -> Unit)? = null
        set(listener) {
            setOnClickListener { listener?.invoke(state) }
            field = listener
        }

    private var currentPressAnimator: Animator? = null
    private var currentUnpressAnimator: Animator? = null

    // The resting shadow: unpressAnimator animates back to its values, while transientShadow is
    // what is currently drawn.
    var shadow: LsShadow? = null
        set(newShadow) {
            transientShadow = newShadow
            field = newShadow
        }

    override var transientShadow: LsShadow? = null
        set(newShadow) {
            this.applyShadow(newShadow)
            field = newShadow
        }

    // Captures any content description present before inflation, so the first call to applyState
    // has a value to restore.
    init {
        enabledContentDescription = contentDescription?.toString()
        pressedState = PressedState.NotPressed

        // Inflation must come before the next lines, because the synthetic ls_button_text and
        // ls_disabled_button_icon references resolve to children of this layout.
        LayoutInflater.from(context).inflate(R.layout.ls_button, this, true)
        setDisabledButtonImage(R.drawable.lock_icon)
        ls_button_text.applyStyle(lsTheme.textStyles.button)

        // Self-assignment runs the setter, so the child views get the Enabled visibilities before
        // any XML state is applied.
        state = state

        // Theme.Active later sets all padding to 0; the other themes leave this padding as it is.
        setPadding(17.dpToPx(), 12.dpToPx(), 17.dpToPx(), 12.dpToPx())

        // Turning off clipping lets children draw past the padding and bounds while the button is
        // scaled or shadowed.
        clipChildren = false
        clipToPadding = false

        context.theme.obtainStyledAttributes(attrs, R.styleable.LsButton, defStyleAttr, 0).apply {
            applyFromStyle(this)
        }
    }

    private fun applyFromStyle(attributes: TypedArray) {
        // Text is set before state, so the Disabled wrapping is applied afterwards by applyState.
        attributes.getString(R.styleable.LsButton_lsButtonText)?.let { text = it }

        // A missing attribute yields -1, which falls back to the default; otherwise the integer is
        // an ordinal, for example 2 gives Loading, and a value of 3 or more throws.
        state = attributes.getInt(R.styleable.LsButton_lsButtonState, -1).takeIf { it >= 0 }?.let { State.values()[it] } ?: State.Enabled
        // The theme setter always runs here, so applyTheme styles the button even when no
        // attribute is given.
        theme = attributes.getInt(R.styleable.LsButton_lsButtonTheme, -1).takeIf { it >= 0 }?.let { Theme.values()[it] } ?: Theme.Primary

        // The TypedArray is recycled here, so it must not be read after this call.
        attributes.recycle()
    }

    // Acts only on a change of state. A repeated DOWN while already Pressed does nothing, and an
    // animator already running in the same direction is not restarted.
    private fun applyPressedState(newPressedState: PressedState) {
        if (pressedState == PressedState.NotPressed && newPressedState == PressedState.Pressed)
            if (currentPressAnimator?.isRunning != true) {
                // Cancelling the opposite animator stops the two sets from writing the same scale
                // and shadow properties at once.
                currentUnpressAnimator?.cancel()
                currentPressAnimator = pressAnimator().also {
                    it.start()
                }
            }

        if (pressedState == PressedState.Pressed && newPressedState == PressedState.NotPressed)
            if (currentUnpressAnimator?.isRunning != true) {
                currentPressAnimator?.cancel()
                currentUnpressAnimator = unpressAnimator().also {
                    it.start()
                }
            }
    }

    // Each branch sets all three child visibilities, so the result does not depend on the previous
    // state.
    private fun applyState(state: State) {
        when (state) {
            State.Enabled -> {
                ls_button_text.show()
                ls_disabled_button_icon.hide()
                ls_button_loading_balls.hide()
            }
            State.Disabled -> {
                ls_button_text.show()
                ls_disabled_button_icon.show()
                ls_button_loading_balls.hide()
            }
            State.Loading -> {
                ls_button_text.hide()
                ls_disabled_button_icon.hide()
                ls_button_loading_balls.show()
                ls_button_loading_balls.start()
            }
        }
        // Reassigning goes through setContentDescription, which adds or drops the disabled wording
        // for the new state.
        contentDescription = enabledContentDescription
    }

    // Only Primary and Warn use gradient drawables. Accent and Disabled clear the shadow, and
    // every other theme sets the medium shadow.
    private fun applyTheme(theme: Theme) {
        when (theme) {
            Theme.Primary -> {
                setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_blastoise))
                setTextColor(context.getThemeColor(R.attr.onSurface0))
                shadow = getMediumShadow(context)
            }
            Theme.Accent -> {
                setBackgroundColor(context.getThemeColor(R.attr.primary50))
                setTextColor(context.getThemeColor(R.attr.primary200))
                shadow = null
            }
            Theme.Basic -> {
                setBackgroundColor(context.getThemeColor(R.attr.surface0))
                setTextColor(context.getThemeColor(R.attr.onSurface900))
                shadow = getMediumShadow(context)
            }
            Theme.Disabled -> {
                setBackgroundColor(context.getThemeColor(R.attr.surface400))
                setTextColor(context.getThemeColor(R.attr.onSurface0))
                shadow = null
            }
            Theme.Warn -> {
                setBackground(ContextCompat.getDrawable(context, R.drawable.gradient_charizard))
                setTextColor(context.getThemeColor(R.attr.onSurface0))
                shadow = getMediumShadow(context)
            }
            Theme.Active -> {
                setBackgroundColor(context.getThemeColor(R.attr.surface0))
                setTextColor(context.getThemeColor(R.attr.primary200))
                setPadding(0.dpToPx(), 0.dpToPx(), 0.dpToPx(), 0.dpToPx())
                shadow = getMediumShadow(context)
            }
            Theme.Active2 -> {
                setBackgroundColor(context.getThemeColor(R.attr.surface0))
                setTextColor(context.getThemeColor(R.attr.primary200))
                shadow = getMediumShadow(context)
            }
        }
    }

    // Over 200 ms, scales the button to 90% and drives every shadow property to 0, so the button
    // looks pushed flat.
    private fun pressAnimator(): Animator {
        return AnimatorSet().apply {
            playTogether(
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.scaleXProperty, 0.9f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.scaleYProperty, 0.9f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowShiftYProperty, 0f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowScaleXProperty, 0f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowScaleYProperty, 0f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowElevationProperty, 0f, this@LsButton)
            )

            duration = 200L
        }
    }

    private fun setDisabledButtonImage(@DrawableRes image: Int) {
        ls_disabled_button_icon.setImageResource(image)
    }

    // applyPressedState compares the old pressedState with the new value, so the field must be
    // updated only after it runs.
    private fun setPressedState(value: PressedState) {
        applyPressedState(value)
        pressedState = value
    }

    private fun setTextColor(@ColorInt color: Int) {
        ls_button_text.setTextColor(color)
    }

    // Restores scale 1 and the resting shadow's values; with no shadow (for example the Accent
    // theme) each shadow property animates to 0.
    private fun unpressAnimator() : Animator {
        return AnimatorSet().apply {
            playTogether(
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.scaleXProperty, 1f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.scaleYProperty, 1f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowShiftYProperty, shadow?.shiftY?.toFloat() ?: 0f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowScaleXProperty, shadow?.scaleX ?: 0f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowScaleYProperty, shadow?.scaleY ?: 0f, this@LsButton),
                    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.shadowElevationProperty, shadow?.elevation?.toFloat() ?: 0f, this@LsButton)
            )

            duration = 200L
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Disabled and Loading buttons refuse the gesture, so there is no press animation and no
        // click.
        if (state != State.Enabled) {
            return false
        }
        return when (ev.action) {
            // The click fires on any UP that follows a DOWN, with no check of where the finger
            // lifted.
            MotionEvent.ACTION_UP -> {
                setPressedState(PressedState.NotPressed)
                performClick()
                true
            }
            MotionEvent.ACTION_DOWN -> {
                setPressedState(PressedState.Pressed)
                true
            }
            MotionEvent.ACTION_CANCEL -> {
                setPressedState(PressedState.NotPressed)
                true
            }
            else -> false
        }
    }

    /**
     * Sets the content description, making text-to-speech able to hear something like, "Story button disabled"
     */
    override fun setContentDescription(contentDescription: CharSequence?) {
        // Null becomes "", so the remembered value is never null after this call.
        enabledContentDescription = (contentDescription?.toString() ?: "")
        super.setContentDescription(
                if (state == State.Disabled) {
                    context.getString(R.string.acc_button_disabled, enabledContentDescription)
                } else {
                    enabledContentDescription
                })
    }

    /**
     * Sets button text from a string resource.
     */
    fun setTextResource(@StringRes textId: Int) {
        // Goes through the text setter, so the content description is updated too.
        text = context.getString(textId)
    }

    /**
     * Sets button text as a string.
     */
    fun setTextValue(text: String) {
        // Changes only the label; the content description keeps its previous value.
        ls_button_text.text = text
    }

    /**
     * Disables the button.
     */
    fun setThemeAndStateDisabled() {
        // State is set before theme, so the content description is already wrapped by the time the
        // Disabled colours are applied.
        state = State.Disabled
        theme = Theme.Disabled
    }

    /**
     * Enables the button.
     */
    fun setThemeAndStateEnabled(theme: Theme = Theme.Primary) {
        state = State.Enabled
        this.theme = theme
    }

    // enabledTheme is used only when enable is true; disabling always uses Theme.Disabled.
    fun enableOrDisableThemeAndState(enable: Boolean, enabledTheme: Theme = Theme.Primary) {
        if (enable) {
            setThemeAndStateEnabled(enabledTheme)
        } else {
            setThemeAndStateDisabled()
        }
    }
}
