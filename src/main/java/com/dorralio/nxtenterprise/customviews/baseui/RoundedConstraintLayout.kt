/*
 * ConstraintLayout whose background is rounded to half its shorter side, with the radius
 * recomputed on every layout. A gradient background gets that corner radius, a ColorDrawable is
 * swapped for a rounded drawable of its color, and any other drawable is kept as it is.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorralio.nxtenterprise.customviews.withRoundedCornersPx
import kotlin.math.min

open class RoundedConstraintLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  ConstraintLayout(context, attrs, defStyleAttr) {
  var radius = 0f
    private set

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    radius = min(height, width) / 2f
    // Setting the background again runs setBackground with the new radius; without this, a
    // background set before the first layout would keep a radius of 0.
    background = background
    super.onLayout(changed, left, top, right, bottom)
  }

  override fun setBackground(background: Drawable?) {
    super.setBackground(
      (background as? GradientDrawable)?.apply {
        // Eight values give one x and y radius pair for each of the four corners.
        cornerRadii = FloatArray(8) { radius }
      }
        ?: (background as? ColorDrawable)?.let { bgColor ->
          bgColor.color.withRoundedCornersPx(radius)
        }
        ?: background)
  }
}
