/*
 * Builds show and hide animations for views as extension functions. Each one reads the view's
 * current alpha or translation as its resting value, then animates from or to an offscreen or
 * faded position. The slide and animate functions return their Animator or AnimatorSet without
 * starting it. The hide functions restore the captured values after hiding the view, so a later
 * show call reads the resting position again rather than the offscreen one. The chat helpers work
 * as a pair: a prepare call sets an offset and zero alpha, then fadeAndTranslateIn animates both
 * back.
 */
package com.dorralio.nxtenterprise.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View
import com.dorralio.nxtenterprise.customviews.LsViewUtils
import com.dorralio.nxtenterprise.customviews.bottomRelativeToRoot
import com.dorralio.nxtenterprise.customviews.dpToPx
import com.dorralio.nxtenterprise.customviews.getCorrectHeight
import com.dorralio.nxtenterprise.customviews.onAnimationEnd
import com.dorralio.nxtenterprise.customviews.onAnimationStart

/**
 * Holds Android Animation specific logic.
 */

// This animates the view downwards, as though it were being lowered into place.
fun View.animateDownAndIn(duration: Long = 0, root: View?, onAnimationFinished: View.() -> Unit = {}): AnimatorSet {
    // The current alpha and translation become the end values, so the view must be in its resting
    // state when this is called.
    val finalAlpha = alpha
    val finalHeight = translationY

    return AnimatorSet().apply {
        with(LsViewUtils) {
            // Alpha starts at -1, twice as far from a final alpha of 1 as a start of 0.
            // Translation starts at heightToTranslate, which is at most -20% of the screen height,
            // so the view always drops in from above.
            playTogether(
                View::setAlpha.layoutParamTransitionAnimation(-1f, finalAlpha, this@animateDownAndIn),
                View::setTranslationY.layoutParamTransitionAnimation(heightToTranslate(root, this@animateDownAndIn), finalHeight, this@animateDownAndIn)
            )
        }

        onAnimationStart {
            visibility = View.VISIBLE
        }

        setDuration(duration)

        onAnimationEnd {
            onAnimationFinished()
        }
    }
}

// This animates the view upwards while fading it out, then hides it and restores its translation and alpha.
fun View.animateUpAndOut(duration: Long, root: View?, onAnimationFinished: View.() -> Unit = {}): AnimatorSet {
    val finalHeight = translationY
    val finalAlpha = alpha

    return AnimatorSet().apply {
        with(LsViewUtils) {
            playTogether(
                alphaProperty.layoutParamTransitionAnimation(0f, this@animateUpAndOut),
                translationYProperty.layoutParamTransitionAnimation(heightToTranslate(root, this@animateUpAndOut), this@animateUpAndOut)
            )
        }

        setDuration(duration)

        // Restoring translation and alpha after hiding means the next animateDownAndIn captures
        // the resting values as its targets, not the faded, raised ones.
        onAnimationEnd {
            visibility = View.INVISIBLE
            translationY = finalHeight
            alpha = finalAlpha

            onAnimationFinished()
        }
    }
}

fun heightToTranslate(root: View?, view: View): Float{
    // With a screen height of 2000 the cap is -400. A bottom of 800 gives min(800, -400) = -400. A
    // null root gives min(-0, -400) = -400. Only a bottom offset below -400 is used as is.
    return Math.min(root?.let { view.bottomRelativeToRoot(it).toFloat() } ?: -0f, LsViewUtils.screenHeight * -0.2f)
}

fun View.chatFadeInFromBelowLeft(animationIntensity: Float){
}

fun View.chatPrepareToFadeInFromBelowLeft(animationIntensity: Float){
    // The offset is 25 dp scaled by intensity, so an intensity of 0 leaves the view in place and
    // only clears its alpha.
    translationX = -25.dpToPx() * animationIntensity
    translationY = 25.dpToPx() * animationIntensity
    alpha = 0f
}

fun View.chatPrepareToFadeInFromBelowRight(animationIntensity: Float){
    translationX = 25.dpToPx() * animationIntensity
    translationY = 25.dpToPx() * animationIntensity
    alpha = 0f
}

fun View.fadeAndTranslateIn(animationIntensity: Float, finalAlpha: Float = 1.0f) {
    // Unlike the other functions, this starts at once. It animates back to zero translation,
    // undoing the chatPrepare offsets. The duration is 250 ms times intensity, so 0.5 gives 125
    // ms.
    this.animate()
        .alpha(finalAlpha)
        .translationX(0f)
        .translationY(0f)
        .setDuration((250 * animationIntensity).toLong())
        .start()
}

fun View.slideInFromLeft(duration: Long = 0, onAnimationFinished: View.() -> Unit = {}): Animator {
    val finalX = translationX
    return with(LsViewUtils) {
        // With a screen width of 1080 and finalX 0, translationX runs from -1080 to 0.
        View::setTranslationX.layoutParamTransitionAnimation(finalX - screenWidth, finalX, this@slideInFromLeft)
            .onAnimationStart {
                // A GONE view stays GONE. Any other view is made VISIBLE so it can be seen while
                // sliding.
                visibility = if(visibility == View.GONE) View.GONE else View.VISIBLE
            }
            .setDuration(duration)
            .onAnimationEnd {
                onAnimationFinished()
            }
    }
}

fun View.slideInFromRight(duration: Long = 0, onAnimationFinished: View.() -> Unit = {}): Animator {
    val finalX = translationX
    return with(LsViewUtils) {
        View::setTranslationX.layoutParamTransitionAnimation(screenWidth + finalX, finalX, this@slideInFromRight)
            .onAnimationStart {
                visibility = if(visibility == View.GONE) View.GONE else View.VISIBLE
            }
            .setDuration(duration)
            .onAnimationEnd {
                onAnimationFinished()
            }
    }
}

// SlideOutToRight moves view out to the right and keeps it hidden
fun View.slideOutToRight(duration: Long = 0, onAnimationFinished: View.() -> Unit = {}): Animator {

    val finalX = translationX

    return with(LsViewUtils) {
        // The target is the screen width itself, not finalX plus the width, so a view with a
        // starting offset ends at that absolute position.
        translationXProperty.layoutParamTransitionAnimation(screenWidth.toFloat(), this@slideOutToRight).also {
            it.setDuration(duration)

            it.onAnimationEnd {
                visibility = View.INVISIBLE
                // Putting translationX back while the view is INVISIBLE leaves it ready for a
                // later slide-in to use as its end value.
                translationX = finalX
                onAnimationFinished()
            }
        }
    }
}

fun View.slideOutToLeft(duration: Long = 0, onAnimationFinished: View.() -> Unit = {}): Animator {
    val finalX = translationX
    return with(LsViewUtils) {
        translationXProperty.layoutParamTransitionAnimation(screenWidth.toFloat() * -1, this@slideOutToLeft).also {
            it.setDuration(duration)

            it.onAnimationEnd {
                visibility = View.INVISIBLE
                translationX = finalX
                onAnimationFinished()
            }
        }
    }
}

fun View.slideUpFromBottom(duration: Long = 0, root: View?, onAnimationFinished: View.() -> Unit = {}, useOriginalYTranslation: Boolean = false): AnimatorSet {
    val finalAlpha = alpha
    val finalHeight = translationY

    return AnimatorSet().apply {

        with(LsViewUtils) {
            playTogether(
                View::setAlpha.layoutParamTransitionAnimation(-1f, finalAlpha, this@slideUpFromBottom),
                View::setTranslationY.layoutParamTransitionAnimation(root?.getCorrectHeight()?.toFloat() ?: 0f, if(useOriginalYTranslation) { finalHeight } else { this@slideUpFromBottom.getCorrectHeight().toFloat() }, this@slideUpFromBottom)
            )
        }

        onAnimationStart {
            visibility = if(visibility == View.GONE) View.GONE else View.VISIBLE
        }

        setDuration(duration)

        onAnimationEnd {
            onAnimationFinished()
        }
    }
}
