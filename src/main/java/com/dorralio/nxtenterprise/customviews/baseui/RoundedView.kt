/*
 * FrameLayout that rounds its background to half its shorter side on every layout. A gradient
 * background gets equal corner radii, and a solid ColorDrawable is replaced by a two-stop gradient
 * using that color at both ends with the same radii. Other drawables pass through unchanged.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.min

open class RoundedView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  FrameLayout(context, attrs, defStyleAttr) {
  var radius = 0f
    private set

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    radius = min(height, width) / 2f
    // Setting the background again makes setBackground apply the radius just computed, which was 0
    // before the first layout.
    background = background
    super.onLayout(changed, left, top, right, bottom)
  }

  override fun setBackground(background: Drawable?) {
    super.setBackground(
      (background as? GradientDrawable)?.apply {
        cornerRadii = FloatArray(8) { radius }
      }
        ?: (background as? ColorDrawable)?.let { bgColor ->
          GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(bgColor.color, bgColor.color))
            .apply { cornerRadii = FloatArray(8) { radius } }
        }
        ?: background)
  }
}
