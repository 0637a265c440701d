package com.dorralio.nxtenterprise.customviews.baseui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.applyLayoutDefault
import com.dorralio.nxtenterprise.utils.ArgbEvaluator
import com.dorralio.nxtenterprise.utils.getThemeColor

import kotlin.math.max
import kotlin.math.roundToInt

class LsToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    sealed class State {
        object On: State()
        object Off: State()
        object Disabled: State()
        object Uninitialized: State()
    }

    companion object {
        /**
         * Marks a value (such as [rightmostThumbPos] or the style's toggle state) that has not been set yet.
         */
        private const val NOT_YET_SET: Float = -1f

        private const val DEFAULT_DURATION = 300L

        private const val FULL_OPACITY = 1.0f
        private const val TOGGLE_DISABLED_OPACITY = 0.25f
    }

    private var state: State = State.Uninitialized

    private var rightmostThumbPos = NOT_YET_SET
    private val leftmostThumbPos = resources.getDimension(R.dimen.zensarix_toggle_thumb_offset)

    var thumbPosition: Float
        get() = findViewById<AppCompatImageView>(R.id.toggle_thumb).x
        set(position) {
            findViewById<AppCompatImageView>(R.id.toggle_thumb).x = position
        }

    private var activeAnimator: Animator? = null

    @ColorInt
    var trackOffColor: Int = context.getThemeColor(R.attr.onSurface900)

    @ColorInt
    var trackOnColor: Int = context.getThemeColor(R.attr.secondary200)

    @ColorInt
    var thumbColor: Int = Color.WHITE

    var onToggled: (toggleValue: Boolean) -> Unit = {}

    /**
     * Default toggle handler which sets the [State] of the [LsToggle] from the toggled value, this allows
     * the [LsToggle] to handle clicks without passing the [State] back to the provided click
     * listener
     */
    val onDefaultOnToggled: (toggleValue: Boolean) -> Unit = {
        setState(if (it) State.On else State.Off)
    }

    var useDefaultToggleListener:Boolean = false

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.zensarix_toggle, this, true)
        // A click only reports the opposite value. The state changes only if onToggled calls
        // setState or useDefaultToggleListener is set. Disabled and Uninitialized toggles ignore
        // clicks.
        this.setOnClickListener {
            when (state) {
                State.On -> {
                    if (useDefaultToggleListener){
                        onDefaultOnToggled.invoke(false)
                    } else {
                        onToggled.invoke(false)
                    }
                }
                State.Off -> {
                    if (useDefaultToggleListener){
                        onDefaultOnToggled.invoke(true)
                    } else {
                        onToggled.invoke(true)
                    }
                }
                State.Disabled -> { }
                State.Uninitialized -> {}
            }
        }
        // Initialize from style attributes
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.LSToggle,
            defStyleAttr,
            0
        )
        applyFromStyle(attributes)
    }

    // Starts from the off color resolved after the style attributes were applied
    var trackColor: Int = trackOffColor
        set(color) {
            field = color
            findViewById<AppCompatImageView>(R.id.toggle_track).setColorFilter(color)
        }

    /**
     * Applies the style's colors and adds a PreDrawListener to the [LsToggle]'s [ViewTreeObserver] to set
     * this [LsToggle] to the style's selected [state] right before this view is drawn.
     */
    private fun applyFromStyle(attributes: TypedArray) {
        setAttributes(
            attributes.getColor(
                R.styleable.LSToggle_lsToggleTrackOffColor,
                trackOffColor
            ),
            attributes.getColor(
                R.styleable.LSToggle_lsToggleTrackOnColor,
                trackOnColor
            ),
            thumbColor
        )

        // -1 marks a missing attribute. Any other value is mapped by toState.
        val state: Int? = attributes
            .getInt(R.styleable.LSToggle_lsToggleState, NOT_YET_SET.toInt())
            .takeIf { it != NOT_YET_SET.toInt() }

        // Applying the style state just before the first draw means layout has already run and
        // rightmostThumbPos is known. It is applied only if the state is still Uninitialized then,
        // so it is shown without animation and a state set in code is kept.
        state?.let {
            val viewTreeObserver = this.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(object: ViewTreeObserver.OnPreDrawListener{
                override fun onPreDraw(): Boolean {
                    if (this@LsToggle.state == State.Uninitialized) {
                        setState(toState(it))
                    }
                    // The captured observer may no longer be alive once the view is attached, so
                    // the listener is removed from whichever observer is current.
                    when (viewTreeObserver.isAlive) {
                        true -> viewTreeObserver.removeOnPreDrawListener(this)
                        else -> this@LsToggle.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    // Returning true lets this frame draw with the new state.
                    return true
                }
            })
        }
        this.useDefaultToggleListener = attributes.getBoolean(R.styleable.LSToggle_lsToggleUseDefaultClick, false)
        // All attribute reads must happen before recycling the TypedArray.
        attributes.recycle()
    }

    fun setToggleDimensions(widthPx: Int, heightPx: Int) {
        this.applyLayoutDefault {
            it.width = widthPx
            it.height = heightPx
        }

        findViewById<AppCompatImageView>(R.id.toggle_thumb).applyLayoutDefault {
            // The offset insets the thumb on all sides. For example, with height 48 and offset 4
            // the thumb is 40, and with width 80 the rightmost x is 80 - 40 - 4 = 36.
            val thumbSize = (heightPx - resources.getDimension(R.dimen.zensarix_toggle_thumb_offset)*2).roundToInt()
            it.width = thumbSize
            it.height = thumbSize
            rightmostThumbPos = widthPx - thumbSize - resources.getDimension(R.dimen.zensarix_toggle_thumb_offset)
        }
        this.requestLayout()
    }

    /**
     * 3 and any unknown value both map to Uninitialized, which makes clicks ignored.
     */
    fun toState(value: Int): State{
        return when(value){
            0 -> State.Disabled
            1 -> State.Off
            2  -> State.On
            3 -> State.Uninitialized
            else -> State.Uninitialized
        }
    }

    /**
     * @param trackOffColor (Optional) The color that should be used to tint the toggle track when its [state] is [State.Off]; If `null` then [trackOffColor] will not be updated
     * @param trackOnColor (Optional) The color that should be used to tint the toggle track when its [state] is [State.On]; If `null` then [trackOnColor] will not be updated
     * @param thumbColor (Optional) The [Int] value of the color used to tint the thumb; If `null` then [thumbColor] will not be updated
     * @param offIcon (Optional) the [Drawable] to use for the off icon
     * @param onIcon (Optional) the [Drawable] to use for the on icon
     */
    fun setAttributes(
        @ColorInt trackOffColor: Int? = this.trackOffColor,
        @ColorInt trackOnColor: Int? = this.trackOnColor,
        @ColorInt thumbColor: Int? = null,
        offIcon: Drawable? = null,
        onIcon: Drawable? = null
    ) {
        // While the state is Uninitialized neither track branch tints the track. The tint is first
        // applied by displayState when a state is set.
        trackOffColor?.let { newColor ->
            this.trackOffColor = newColor
            if (state == State.Off || state == State.Disabled) {
                findViewById<AppCompatImageView>(R.id.toggle_track).setColorFilter(newColor)
            }
        }

        trackOnColor?.let { newColor ->
            this.trackOnColor = newColor
            if (state == State.On) {
                findViewById<AppCompatImageView>(R.id.toggle_track).setColorFilter(newColor)
            }
        }

        thumbColor?.let {
            this.thumbColor = it
            findViewById<AppCompatImageView>(R.id.toggle_thumb).setColorFilter(it)
        }

        offIcon?.let {
            findViewById<AppCompatImageView>(R.id.off_icon).setImageDrawable(it)
        }

        onIcon?.let {
            findViewById<AppCompatImageView>(R.id.on_icon).setImageDrawable(it)
        }
    }

    /**
     * Clears [activeAnimator] once an animation ends or is cancelled.
     */
    private val toggleAnimatorListener = object: Animator.AnimatorListener{
        override fun onAnimationRepeat(animation: Animator?) {

        }

        override fun onAnimationEnd(animation: Animator?) {
            this@LsToggle.activeAnimator = null
        }

        override fun onAnimationCancel(animation: Animator?) {
            this@LsToggle.activeAnimator = null
        }

        override fun onAnimationStart(animation: Animator?) {

        }
    }

    /**
     * Animate this [LsToggle]'s transition from its current [state] to the [newState] over [duration]
     * milliseconds.
     */
    private fun animateToState(newState: State, duration: Long = DEFAULT_DURATION) {
        // Cancel any running animation
        activeAnimator?.cancel()

        val newThumbX = when(newState){
            State.On -> rightmostThumbPos
            else -> leftmostThumbPos
        }
        val newTrackColor = when(newState){
            State.On -> trackOnColor
            else -> trackOffColor
        }
        // Disabled keeps the thumb on the left with the off color and fades the whole view to 25%
        // opacity.
        val newAlpha = when(newState){
            State.Disabled -> TOGGLE_DISABLED_OPACITY
            else -> FULL_OPACITY
        }

        val animator = AnimatorSet()
        animator.playTogether(
            thumbAnimator(thumbPosition, newThumbX),
            trackColorAnimator(trackColor, newTrackColor),
            alphaAnimator(alpha, newAlpha)
        )
        animator.addListener(toggleAnimatorListener)
        animator.duration = duration
        animator.start()
        // This is assigned after start() so the listener of the cancelled animator cannot clear
        // the new one.
        activeAnimator = animator
    }

    /**
     * Shows the [newState] immediately, without animating.
     */
    private fun displayState(newState: State) {
        thumbPosition = when(newState){
            State.On -> rightmostThumbPos
            else -> leftmostThumbPos
        }
        trackColor = when(newState){
            State.On -> trackOnColor
            else -> trackOffColor
        }
        alpha = when(newState){
            State.Disabled -> TOGGLE_DISABLED_OPACITY
            else -> FULL_OPACITY
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun thumbAnimator(startPosition: Float, endPosition: Float): ObjectAnimator {
        // ObjectAnimator finds the (public) setter by this name through reflection, so renaming the
        // thumbPosition property without updating this string stops the thumb from animating, with
        // no compile error.
        return ObjectAnimator.ofFloat(
            this,
            "thumbPosition",
            startPosition,
            endPosition
        )
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun trackColorAnimator(startColor: Int, endColor: Int): ObjectAnimator {
        return ObjectAnimator.ofInt(
            this,
            "trackColor",
            startColor,
            endColor
        ).apply {
            // Colors are packed ARGB ints. Plain int interpolation would pass through unrelated
            // hues, so this evaluator blends each channel separately.
            setEvaluator(ArgbEvaluator.instance)
        }
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun alphaAnimator(startAlpha: Float, endAlpha: Float): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            this,
            "alpha",
            startAlpha,
            endAlpha
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // This is computed only once. If setToggleDimensions already set it, that value is kept.
        if (rightmostThumbPos == NOT_YET_SET) {
            // Handle right edge position here to ensure the view has actually been laid out
            rightmostThumbPos = width - findViewById<AppCompatImageView>(R.id.toggle_thumb).width -
                    resources.getDimension(R.dimen.zensarix_toggle_thumb_offset)
        }

        // Set the thumb's vertical offset within the track.
        findViewById<AppCompatImageView>(R.id.toggle_thumb).y =
            resources.getDimension(R.dimen.zensarix_toggle_thumb_offset)

        // Position the on/off icons within the toggle track
        findViewById<AppCompatImageView>(R.id.off_icon).x =
            (findViewById<AppCompatImageView>(R.id.toggle_track).width - max(
                (findViewById<AppCompatImageView>(R.id.toggle_thumb).width + findViewById<AppCompatImageView>(R.id.off_icon).width) / 2f,
                findViewById<AppCompatImageView>(R.id.on_icon).width + resources.getDimension(R.dimen.zensarix_toggle_track_icon_margin)
            ))
        // This centres the on icon under the thumb's left rest position, but never closer than the
        // icon margin to the left edge. For example, thumb 40 and icon 16 give (40 - 16) / 2 = 12.
        findViewById<AppCompatImageView>(R.id.on_icon).x = max(
            (findViewById<AppCompatImageView>(R.id.toggle_thumb).width - findViewById<AppCompatImageView>(R.id.on_icon).width) / 2f,
            resources.getDimension(R.dimen.zensarix_toggle_track_icon_margin)
        )

        // Layout can move the thumb back to its laid-out position, so an On toggle is pinned to
        // the right edge again.
        if (state == State.On){
            findViewById<AppCompatImageView>(R.id.toggle_thumb).x = rightmostThumbPos
        }
    }

    /**
     * Sets the [State] of the [LsToggle]; the change is animated unless the toggle is still
     * uninitialized or the state is unchanged.
     */
    fun setState(newState: State) {
        // Leaving Uninitialized snaps straight to the new state. Setting the same state again
        // re-applies its position, color and alpha instantly.
        when (state) {
            State.Uninitialized -> {
                displayState(newState)
            }
            else -> if (newState != state) {
                animateToState(newState)
            } else {
                displayState(newState)
            }
        }
        // This is updated after the transition starts. Animations read the live view values, not
        // state, and setAttributes uses state to decide which track color to apply.
        this.state = newState
    }

}
