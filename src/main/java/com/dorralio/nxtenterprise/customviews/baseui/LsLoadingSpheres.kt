/*
 * Shows three ball views inflated from a layout and loops one of two animations over them in
 * sequence, chosen by the sealed Config. In one, each ball rises and brightens, then falls and
 * dims; in the other, each ball grows and shifts from an inactive to an active color, then back.
 * start() reads config, builds a fresh AnimatorSet when none is running and hands off to the
 * matching animate method, whose listener restarts the set each time it ends. stop() clears the
 * flag and removes that listener, so the cycle in progress finishes and is not restarted.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.LsTheme

class LsLoadingSpheres @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** Whether the animation should restart once it ends. */
    private var shouldBeAnimating = false
    /**
     * Direction codes passed to getMovementAnimation; any other value moves the ball back to 0.
     */
    private val UP = 1
    private val DOWN = 2
    /**
     * Duration of every single step; with three balls and two steps each, one cycle lasts 6 x 200
     * = 1200 ms.
     */
    private val animationDuration = 200L
    /**
     * Replaced by start() whenever it is not running, so child animators and listeners from an
     * earlier run are not added to again.
     */
    private var set = AnimatorSet()

    /**
     * Must stay above balls: property initializers and init blocks run in declaration order, so
     * the layout has to be inflated before findViewById can find the ball views.
     */
    init {
        init()
    }

    /**
     * Read only when start() runs, so a change takes effect on the next start().
     */
    var config: Config = Config.AnimatingUpAndDown(
        movementRange = 25f,
        minimumAlpha = .7f
    )

    /**
     * This order is the order the animation visits the balls; setBallSize leaves the last one
     * without a right margin.
     */
    private val balls = listOf<View>(
        findViewById(R.id.ball_one) as View,
        findViewById(R.id.ball_two) as View,
        findViewById(R.id.ball_three) as View
    )

    /**
     * Read from the app session on each access, so configureDefault uses the theme current at the
     * time it is called.
     */
    private val theme: LsTheme
        get() = AppSession.appDependencies.currentTheme

    /**
     * @param growPercentage - this is the scale of the views while animating -
     * increase this number to make the balls bigger, and reduce to shrink
     *
     * */
    private fun animateRight(activeColor: Int, inactiveColor: Int, growPercentage: Float) {
        // Skipped while the set is running, so a repeated start() does not add a second listener
        // or rebuild the sequence.
        if (!set.isStarted) {
            //set all the balls to inactive color
            balls.forEach {
                it.setXmlDrawableBackground(inactiveColor)
            }
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    // Restarts the whole sequence each time it ends, but only while
                    // shouldBeAnimating holds.
                    if (shouldBeAnimating) {
                        set.start()
                    }
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })

            //set animation:
            set.apply {
                // For each ball in turn, one step grows it to growPercentage while fading inactive
                // to active, and the next shrinks it back to 1 and fades back; with 1.7 the ball
                // peaks at 170% of its size.
                playSequentially(
                    balls.flatMap { ball ->
                        listOf(
                            AnimatorSet().apply {
                                playTogether(
                                    scaleX(ball, growPercentage),
                                    scaleY(ball, growPercentage),
                                    animateToColor(inactiveColor, activeColor) {
                                        ball.setXmlDrawableBackground(it.animatedValue as Int)
                                    }
                                )
                            },
                            AnimatorSet().apply {
                                playTogether(
                                    scaleX(ball, 1f),
                                    scaleY(ball, 1f),
                                    animateToColor(activeColor, inactiveColor) {
                                        ball.setXmlDrawableBackground(it.animatedValue as Int)
                                    }
                                )
                            }
                        )
                    }
                )
            }

            if (shouldBeAnimating) {
                try {
                    set.start()
                } catch (e: Exception) {

                }
            }
        }
    }

    private fun animateUpAndDown(minimumAlpha: Float, movementRange: Float) {
        if (!set.isStarted) {

            //set the alpha to minimum
            balls.forEach {
                // Balls rest at minimumAlpha until their turn; 0.7 means 70% opacity.
                it.alpha = minimumAlpha
            }

            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    // Restarts on every end; the loop ends only when stop() removes this listener.
                    set.start()
                }

                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            //set animation:
            set.apply {
                // Each ball rises by movementRange while going to full alpha, then returns to
                // translation 0 and minimumAlpha before the next ball moves.
                playSequentially(
                    balls.flatMap {
                        listOf(
                            AnimatorSet().apply {
                                playTogether(
                                    getAlphaAnimation(it, 1f),
                                    getMovementAnimation(it, UP, movementRange)
                                )
                            },
                            AnimatorSet().apply {
                                playTogether(
                                    getMovementAnimation(it, DOWN, movementRange),
                                    getAlphaAnimation(it, minimumAlpha)
                                )
                            }
                        )
                    }
                )
            }.start()
        }
    }

    private fun init() {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.ls_loading_spheres,
            this,
            true
        )
    }


    /**
     * ArgbEvaluator blends each ARGB channel between the two colors; onAnimate receives the
     * animator on every frame and reads animatedValue as the current Int color.
     */
    fun animateToColor(colorStart: Int, colorEnd: Int, onAnimate: (ValueAnimator) -> Unit): Animator {
        return ValueAnimator.ofObject(ArgbEvaluator(), colorStart, colorEnd).apply {
            duration = animationDuration
            addUpdateListener {
                onAnimate(it)
            }
        }
    }

    /**
     * Sets 12 dp balls colored primary(50) and switches to AnimateRight, with primary(200) as
     * active and primary(50) as inactive; it does not start anything, so a running set keeps its
     * old config until the next start().
     */
    fun configureDefault() {
        setBallSize(12)
        setBallBackgroundColor(theme.colors.primary(50))
        config = Config.AnimateRight(
            theme.colors.primary(200),
            theme.colors.primary(50),
            1.7f
        )
    }

    fun getAlphaAnimation(view: View, alpha: Float): ObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha).apply {
        duration = animationDuration
    }

    fun getMovementAnimation(view: View, direction: Int, movementRange: Float): Animator =
        ObjectAnimator.ofFloat(
            view,
            "translationY",
            when (direction) {
                DOWN -> 0f
                // Negative translationY moves the view up, so UP with 25f ends at -25 px; DOWN
                // returns it to its laid-out position.
                UP -> movementRange * -1f
                else -> 0f
            }
        ).apply {
            duration = animationDuration
        }

    fun scaleX(view: View, scale: Float): Animator = ObjectAnimator.ofFloat(view, "scaleX", scale).apply {
        duration = animationDuration
    }

    fun scaleY(view: View, scale: Float): Animator = ObjectAnimator.ofFloat(view, "scaleY", scale).apply {
        duration = animationDuration
    }

    fun setBallBackgroundColor(@ColorInt colorInt: Int) {
        balls.forEach {
            it.setXmlDrawableBackground(colorInt)
        }
    }

    fun setBallSize(sizeDp: Int) {
        balls.forEach {
            it.layoutParams = it.layoutParams.apply {
                width = sizeDp.dpToPx()
                height = sizeDp.dpToPx()
            }
        }
        // Every ball except the last gets a right margin equal to its size, so 12 dp balls sit 12
        // dp apart; the cast needs the parent to supply margin layout params.
        balls.dropLast(1).forEach {
            it.layoutParams = (it.layoutParams as MarginLayoutParams).apply {
                rightMargin = sizeDp.dpToPx()
            }
        }
    }


    fun showAndStart() {
        show()
        start()
    }

    fun start() {
        // After stop() the set may still be finishing its last cycle; cancelling it lets the next
        // line replace it instead of leaving it running.
        if (!shouldBeAnimating && set.isStarted) set.cancel()
        // A fresh set has no children or listeners; a set that is still running is kept, and the
        // animate methods then return without change.
        if (!set.isStarted) set = AnimatorSet()
        shouldBeAnimating = true
        when (config) {
            is Config.AnimatingUpAndDown -> {
                val animatingUpAndDownConfig = (config as Config.AnimatingUpAndDown)
                animateUpAndDown(
                    animatingUpAndDownConfig.minimumAlpha,
                    animatingUpAndDownConfig.movementRange
                )
            }
            is Config.AnimateRight -> {
                val animateRightConfig = (config as Config.AnimateRight)
                animateRight(
                    animateRightConfig.activeColor,
                    animateRightConfig.inactiveColor,
                    animateRightConfig.growPercentage
                )
            }
        }
    }

    fun stop() {
        shouldBeAnimating = false
        // Removing the listeners ends the restart loop, but the cycle in progress still runs to
        // its end; start() cancels such a set if called before then.
        set.removeAllListeners()
    }

    fun stopAndHide() {
        stop()
        hide()
    }


    /**
     * Picks the animation that start() builds; its fields are passed unchanged to the matching
     * animate method.
     */
    sealed class Config {
        class AnimatingUpAndDown(val movementRange: Float, val minimumAlpha: Float) : Config()
        class AnimateRight(val activeColor: Int, val inactiveColor: Int, val growPercentage: Float) : Config()

    }
}
