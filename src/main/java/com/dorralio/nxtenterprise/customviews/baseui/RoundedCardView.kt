/*
 * CardView that turns into a pill or circle: each layout sets its corner radius to half its
 * shorter side, so an 80x120 view gets a radius of 40.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import kotlin.math.min

open class RoundedCardView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  CardView(context, attrs, defStyleAttr) {

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    radius = min(height, width) / 2f
    super.onLayout(changed, left, top, right, bottom)
  }
}
