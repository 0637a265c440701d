/*
 * Turns an LsShadow description into the platform's elevation shadow on a View, and supplies
 * preset shadows. applyShadow sets elevation and installs an outline provider. That outline takes
 * the background's bounds, shrinks them around their center with Rect.scale, moves them down by
 * shiftY and rounds the corners by radius, with all values converted from dp. The presets use the
 * default_shadow color with a fixed alpha, and the large variants are copies of getLargeShadow.
 */
package com.dorralio.nxtenterprise.lsstyles

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.FloatRange
import androidx.core.content.res.ResourcesCompat
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.ambientShadowAlpha
import com.dorralio.nxtenterprise.customviews.spotShadowAlpha
import com.dorralio.nxtenterprise.lsstyles.color.scaleAlphaRatio
import com.dorralio.nxtenterprise.lsstyles.color.setAlphaRatio

/**
 * A null shadow only sets elevation to 0; the outline provider, clipping flag and colors from an
 * earlier call stay as they were.
 */
fun View.applyShadow(shadow: LsShadow?) {
  if (shadow != null) {
    val elevationPx = shadow.elevation.dpToPx().toFloat()
    clipToOutline = false
    elevation = elevationPx
    outlineProvider = object : ViewOutlineProvider() {
      override fun getOutline(view: View, outline: Outline) {
        val bounds = Rect()
        // Without a background the bounds stay an empty Rect at the origin, so the outline is only
        // shifted, not sized.
        view.background?.copyBounds(bounds)
        // Example: a 200×100 background with scaleX 0.5 and scaleY 0.6 becomes (50, 20, 150, 80).
        bounds.scale(shadow.scaleX, shadow.scaleY)
        bounds.offset(0, shadow.shiftY.dpToPx())
        outline.setRoundRect(bounds, shadow.radius.dpToPx().toFloat())
      }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      // compensate for the theme's shadow alpha so the configured color alpha is what gets drawn
      outlineAmbientShadowColor = shadow.ambientColor.scaleAlphaRatio(1 / context.ambientShadowAlpha)
      outlineSpotShadowColor = shadow.spotColor.scaleAlphaRatio(1 / context.spotShadowAlpha)
    }
  } else {
    elevation = 0f
  }
}

fun getSmallShadow(context: Context): LsShadow {
  return LsShadow(
      ambientColor = 0,
      elevation = 10,
      radius = 12,
      scaleX = 0.5f,
      scaleY = 0.6f,
      shiftY = 2,
      spotColor = ResourcesCompat.getColor(context.resources, R.color.default_shadow, context.theme).setAlphaRatio(0.19f)
  )
}

fun getLargeAmbientShadow(context: Context): LsShadow {
  return getLargeShadow(context).copy(
      ambientColor = ResourcesCompat.getColor(context.resources, R.color.default_shadow, context.theme).setAlphaRatio(0.2f),
      spotColor = 0,
      elevation = 150
  )
}

fun getLargeOrAmbientShadow(context: Context): LsShadow {
  // The check is strictly above P, so API 28 itself gets the ambient-only shadow.
  return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
    getLargeShadow(context).copy(
        shiftY = -20
    )
  } else {
    getLargeAmbientShadow(context)
  }
}

fun getMediumShadow(context: Context): LsShadow {
  return LsShadow(
      ambientColor = 0,
      elevation = 18,
      radius = 12,
      scaleX = 1f,
      scaleY = 0.95f,
      shiftY = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 6 else 0,
      spotColor = ResourcesCompat.getColor(context.resources, R.color.default_shadow, context.theme).setAlphaRatio(0.19f)
  )
}

fun getLargeShadow(context: Context): LsShadow {
  return LsShadow(
      ambientColor = 0,
      elevation = 30,
      radius = 12,
      scaleX = 1f,
      scaleY = 1f,
      shiftY = 0,
      spotColor = ResourcesCompat.getColor(context.resources, R.color.default_shadow, context.theme).setAlphaRatio(0.25f)
  )
}

/**
 * Keeps the center and moves each side in by half the lost size; toInt truncates the float sums.
 */
private fun Rect.scale(
    @FloatRange(from = -1.0, to = 1.0) scaleX: Float,
    @FloatRange(from = -1.0, to = 1.0) scaleY: Float
) {
  val newWidth = width() * scaleX
  val newHeight = height() * scaleY
  val inset = (width() - newWidth) / 2
  val vInset = (height() - newHeight) / 2
  set((left + inset).toInt(), (top + vInset).toInt(), (right - inset).toInt(), (bottom - vInset).toInt())
}
