/*
 * Draws a user location marker from three stacked discs inflated from a layout: an inner disc with
 * a top-to-bottom gradient and two solid rings, all colored from LsStyles. Construction colors the
 * discs, then builds one AnimatorSet that grows the middle and outer discs' width and height
 * toward fixed maxima and repeats forever. The set is kept in pulse so that detaching from the
 * window cancels it and attaching again restarts it.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.customviews.circle
import com.dorralio.nxtenterprise.customviews.circular
import com.dorralio.nxtenterprise.lsstyles.LsStyles

class LsUserLocationDot
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {
  companion object {
    // dp
    val MIDDLE_DISC_MAX_DIAM = (17f + 8f + 8f) * LsViewUtils.density
    /**
     * Adds 10 dp per side to the middle maximum: 53 dp, or 106 px at density 2.
     */
    val OUTER_DISC_MAX_DIAM = (17f + 8f + 8f + 10f + 10f) * LsViewUtils.density
    // ms
    val ANIMATION_PERIOD = 1500L

    // dp
    val OFFSET = 26f * LsViewUtils.density
  }

  private var pulse: AnimatorSet? = null

  init {
    val li = LayoutInflater.from(context)
    li.inflate(R.layout.ls_user_location_dot, this, true)

    val innerDot = findViewById<View>(R.id.inner_disc)
    innerDot.background =
      GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                       intArrayOf(LsStyles.colors.userDotGradientTop,
                                  LsStyles.colors.userDotGradientBottom)).circular()

    val middleDot = findViewById<View>(R.id.middle_disc)
    middleDot.background = circle(LsStyles.colors.userDotInnerRing)

    val outerDot = findViewById<View>(R.id.outer_disc)
    outerDot.background = circle(LsStyles.colors.userDotOuterRing)

    startAnimating()
  }

  // Builds the animator through LsViewUtils with layoutOnEachStep set to true, so every frame of
  // the size change is passed through layout.
  private fun animateHeightTo(view: View, height: Float): ValueAnimator =
    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.heightProperty,
                                               height,
                                               view,
                                               layoutOnEachStep = true)

  private fun animateWidthTo(view: View, width: Float): ValueAnimator =
    LsViewUtils.layoutParamTransitionAnimation(LsViewUtils.widthProperty,
                                               width,
                                               view,
                                               layoutOnEachStep = true)

  private fun startAnimating() {
    val animators = mutableListOf<ValueAnimator>(animateWidthTo(findViewById(R.id.middle_disc),
                                                              MIDDLE_DISC_MAX_DIAM),
                                               animateHeightTo(findViewById(R.id.middle_disc),
                                                               MIDDLE_DISC_MAX_DIAM),
                                               animateWidthTo(findViewById(R.id.outer_disc),
                                                              OUTER_DISC_MAX_DIAM),
                                               animateHeightTo(findViewById(R.id.outer_disc),
                                                               OUTER_DISC_MAX_DIAM))
    // Repeat count goes on each child because AnimatorSet has no repeat setting of its own.
    animators.forEach { it.repeatCount = ValueAnimator.INFINITE }
    pulse = AnimatorSet().apply {
      playTogether(*animators.toTypedArray())
      // The set's duration is applied to every child, so each width or height cycle lasts 1500 ms.
      duration = ANIMATION_PERIOD
      start()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The pulse is already started from init at first attach, so the isStarted check only restarts
    // it after a detach has cancelled it.
    pulse?.let { if (!it.isStarted) it.start() }
  }

  override fun onDetachedFromWindow() {
    // Stops the endlessly repeating animators so they do not keep running while the view is off
    // screen.
    pulse?.cancel()
    super.onDetachedFromWindow()
  }
}
