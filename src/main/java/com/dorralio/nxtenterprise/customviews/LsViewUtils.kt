package com.dorralio.nxtenterprise.customviews

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.zensarix.reactive.LsProperty
import com.zensarix.reactive.zip3
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.HasShadow
import kotlin.math.roundToInt

object LsViewUtils {
    val density: Float by lazy {
        // Falls back to a density of 1 when resources are null. Being lazy, this and the screen
        // sizes below are read once on first use and never refreshed.
        AppSession.appDependencies.application.resources?.displayMetrics?.density ?: 1f
    }

    val screenWidth: Int by lazy {
        AppSession.appDependencies.application.resources.displayMetrics.widthPixels
    }

    val screenHeight: Int by lazy {
        AppSession.appDependencies.application.resources.displayMetrics.heightPixels
    }

    /**
     * Reads the laid-out height but writes layoutParams, so a new value takes effect only after
     * the next layout pass. The float is rounded, so 10.5 becomes 11.
     */
    val heightProperty = LsProperty<View, Float>(
        get = { it.height.toFloat() },
        set = { v, value -> v.layoutParams.height = value.roundToInt() }
    )

    val widthProperty = LsProperty<View, Float>(
        get = { it.width.toFloat() },
        set = { v, value -> v.layoutParams.width = value.roundToInt() }
    )

    val alphaProperty = LsProperty<View, Float>(
        get = { it.alpha },
        set = { v, value -> v.alpha = value }
    )

    val translationXProperty = LsProperty<View, Float>(
        get = { it.translationX },
        set = { v, value -> v.translationX = value }
    )

    val translationYProperty = LsProperty<View, Float>(
        get = { it.translationY },
        set = { v, value -> v.translationY = value }
    )

    val scaleXProperty = LsProperty<View, Float>(
        get = { it.scaleX },
        set = { v, value -> v.scaleX = value }
    )

    val scaleYProperty = LsProperty<View, Float>(
        get = { it.scaleY },
        set = { v, value -> v.scaleY = value }
    )

    /**
     * Each shadow setter does nothing while transientShadow is null, and the getters then report
     * 0.
     */
    val shadowScaleXProperty = LsProperty<HasShadow, Float>(
        get = { it.transientShadow?.scaleX ?: 0f },
        set = { v, value -> if (v.transientShadow != null) v.transientShadow = v.transientShadow?.copy(scaleX = value) }
    )

    val shadowScaleYProperty = LsProperty<HasShadow, Float>(
        get = { it.transientShadow?.scaleY ?: 0f },
        set = { v, value -> if (v.transientShadow != null) v.transientShadow = v.transientShadow?.copy(scaleY = value) }
    )

    /**
     * The float is truncated by toInt, so 2.9 becomes a shift of 2.
     */
    val shadowShiftYProperty = LsProperty<HasShadow, Float>(
        get = { it.transientShadow?.shiftY?.toFloat() ?: 0f },
        set = { v, value -> if (v.transientShadow != null) v.transientShadow = v.transientShadow?.copy(shiftY = value.toInt())  }
    )

    val shadowElevationProperty = LsProperty<HasShadow, Float>(
        get = { it.transientShadow?.elevation?.toFloat() ?: 0f },
        set = { v, value -> if (v.transientShadow != null) v.transientShadow = v.transientShadow?.copy(elevation = value.toInt()) }
    )

    /**
     * @param rootView The root of the view to find the offset at.
     * @returns The vertical distance between the top of the screen and the top of the view.
     */
    internal fun getViewOffset(rootView: View): Int {
        // getLocationOnScreen fills the array as [x, y], so index 1 is the top edge.
        val npid = IntArray(2)
        rootView.getLocationOnScreen(npid)
        return npid[1]
    }

    /**
     * Calculate the screen height accounting for the offset caused by varying top-bar sizes
     * of different nav targets.
     *
     * @param rootView Used to determine the view's offset.
     * @returns the screen height minus the offset of the rootView.
     */
    fun screenHeightMinusTopBar(rootView: View) = screenHeight - getViewOffset(rootView)

    /**
     * Animates the bounds of an animating view to match those of a reference view,
     * accounting for differences in coordinate space.
     *
     * @param animatingView The view to be modified.
     * @param referenceView The view to emulate.
     * @param rootView The common ancestor of the overlay and the destination views.
     */
    fun animateViewBounds(animatingView: ViewGroup, referenceView: ViewGroup, rootView: ViewGroup, onUpdate: () -> Unit = {}): AnimatorSet {
        return animateViewBoundsToRect(
            animatingView  = animatingView,
            rect = referenceView.getBoundingRect(rootView),
            onUpdate = onUpdate
        )
    }

    fun animateViewBoundsToRect(
        animatingView: ViewGroup,
        rect: Rect,
        onUpdate: () -> Unit = {}
    ): AnimatorSet {

        // zip3 pairs the three lists by position, so x, y, width and height must stay in the same
        // order in all of them. Position is set directly, while size goes through layoutParams.
        val animators = zip3(
            listOf(
                { v: View -> v.x },
                { v: View -> v.y },
                { v: View -> v.getCorrectWidth().toFloat() },
                { v: View -> v.getCorrectHeight().toFloat() }
            ),
            listOf(
                { r: Rect -> r.left.toFloat() },
                { r: Rect -> r.top.toFloat() },
                { r: Rect -> r.width().toFloat() },
                { r: Rect -> r.height().toFloat() }
            ),
            listOf(
                { v: View, f: Float -> v.x = f },
                { v: View, f: Float -> v.y = f },
                { v: View, f: Float -> v.layoutParams.width = f.roundToInt() },
                { v: View, f: Float -> v.layoutParams.height = f.roundToInt() }
            )
        ) { getViewBoundsParam, getReferenceBoundsParam, setBoundsParam ->

            // Re-layout on each step so that size changes are applied while animating.
            layoutParamTransitionAnimation(getViewBoundsParam, getReferenceBoundsParam, setBoundsParam,
                    animatingView, rect, onUpdate = onUpdate, layoutOnEachStep = true)

        }

        // The four animators run in parallel. The set is not started here.
        return AnimatorSet().apply {
            playTogether(animators)
        }
    }

    /**
     * Simple interpolation of a layout parameter from an initial to a final value.
     *
     * @param getViewParam A getter for the view's initial value.
     * @param getRefParam A getter for the final value, read from the reference.
     * @param setParam A setter for the property to be animated.
     * @param animatingView The view to be animated.
     * @param reference The object to be emulated.
     */

    fun <V, T> layoutParamTransitionAnimation(getViewParam: (V) -> Float,
                                              getRefParam: (T) -> Float,
                                              setParam: V.(Float) -> Unit,
                                              animatingView: V,
                                              reference: T,
                                              onUpdate: () -> Unit = {},
                                              layoutOnEachStep: Boolean = false
    ): ValueAnimator {
        // Start and end values are captured when the animator is built, not when it starts. A
        // change made to the view in between is overwritten on the first frame.
        val viewParam = getViewParam(animatingView)
        val refParam = getRefParam(reference)
        val animator = ValueAnimator.ofFloat(viewParam, refParam)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            setParam(animatingView, value)
            onUpdate()
            // Layout is requested only when the target is a View. Other targets only get the
            // setter and onUpdate.
            if (layoutOnEachStep) (animatingView as? View)?.requestLayout()
        }
        return animator
    }

    fun <V> (V.(Float) -> Unit).layoutParamTransitionAnimation(startValue: Float, finalValue: Float, animatingView: V, onUpdate: () -> Unit = {}): ValueAnimator {
        // The getters ignore their argument, so any object serves as the reference.
        return layoutParamTransitionAnimation({ startValue }, { finalValue }, this, animatingView, Object(), onUpdate = onUpdate)
    }

    fun <V> layoutParamTransitionAnimation(getParam: (V) -> Float, setParam: V.(Float) -> Unit, animatingView: V, reference: V, onUpdate: () -> Unit = {}): ValueAnimator {
        // The same getter reads the start value from animatingView and the end value from
        // reference.
        return layoutParamTransitionAnimation(getParam, getParam, setParam, animatingView, reference, onUpdate = onUpdate)
    }

    // Animates the property from its current value to finalValue.
    fun <V> layoutParamTransitionAnimation(param: LsProperty<V, Float>, finalValue: Float, animatingView: V, onUpdate: () -> Unit = {}, layoutOnEachStep: Boolean = false) =
        layoutParamTransitionAnimation(param.get, { finalValue }, param.set, animatingView, Object(), onUpdate, layoutOnEachStep)

    // The same, called on the property.
    fun <V> LsProperty<V, Float>.layoutParamTransitionAnimation(finalValue: Float, animatingView: V) =
        layoutParamTransitionAnimation(this, finalValue, animatingView)


}
