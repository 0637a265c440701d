/*
 * Blends two packed ARGB colors for Android animators. Each RGB channel is scaled to 0..1, raised
 * to the power 2.2 to approximate linear light, interpolated, then raised to 1/2.2 and scaled
 * back; alpha is interpolated without the curve.
 */
package com.dorralio.nxtenterprise.utils

import android.animation.TypeEvaluator
import kotlin.math.pow

class ArgbEvaluator : TypeEvaluator<Int> {

	override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
		val startA = (startValue shr 24 and 0xff) / 255.0f
		val startR = ((startValue shr 16 and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
		val startG = ((startValue shr 8 and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
		val startB = ((startValue and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()

		val endA = (endValue shr 24 and 0xff) / 255.0f
		val endR = ((endValue shr 16 and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
		val endG = ((endValue shr 8 and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()
		val endB = ((endValue and 0xff) / 255.0f).toDouble().pow(2.2).toFloat()

		// interpolate the color
		var a = startA + (fraction * (endA - startA))
		var r = startR + (fraction * (endR - startR))
		var g = startG + (fraction * (endG - startG))
		var b = startB + (fraction * (endB - startB))

		// convert back to sRGB in the [0..255] range
		a *= 255.0f
		// Example: red going from 0 to 255 at fraction 0.5 is 0.5 in linear space, and 0.5^(1/2.2)
		// ≈ 0.73, so the result rounds to 186 rather than 128.
		r = 255.0f * r.toDouble().pow(1.0 / 2.2).toFloat()
		g = 255.0f * g.toDouble().pow(1.0 / 2.2).toFloat()
		b = 255.0f * b.toDouble().pow(1.0 / 2.2).toFloat()

		return ((Math.round(a) shl 24)
				or (Math.round(r) shl 16)
				or (Math.round(g) shl 8)
				or (Math.round(b)))
	}

	companion object {
		/**
		 * Shared instance; the evaluator holds no state between calls.
		 */
		val instance: ArgbEvaluator = ArgbEvaluator()
	}
}
