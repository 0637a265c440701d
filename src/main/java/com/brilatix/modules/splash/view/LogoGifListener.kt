/*
 * Bridges a Glide GIF load into an Rx Completable: the emitter completes when the load fails, when
 * no drawable arrives, or when the animated logo ends its single play, so whoever waits on it is
 * released in all three cases.
 */
package com.brilatix.modules.splash.view

import android.graphics.drawable.Drawable
import com.brilatix.databinding.FragmentSplashBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.reactivex.CompletableEmitter

/**
 * Completes the splash's logo animation once the animated logo has played once, or at once when it fails to load.
 */
class LogoGifListener(
    private val emitter: CompletableEmitter,
    private val isCircularImage: Boolean,
    private val binding: FragmentSplashBinding
) : RequestListener<GifDrawable> {

    /**
     * Returning false lets Glide go on and hand the failure to the target as usual.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<GifDrawable>?, isFirstResource: Boolean): Boolean {
        emitter.onComplete()
        return false
    }

    override fun onResourceReady(
        resource: GifDrawable?,
        model: Any?,
        target: Target<GifDrawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        // A null resource is treated like a failed load and completes at once.
        resource ?: return false.also { emitter.onComplete() }
        binding.logo.clipToOutline = isCircularImage
        // One loop makes onAnimationEnd fire after a single play instead of the GIF repeating.
        resource.setLoopCount(1)
        resource.registerAnimationCallback(object : androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                emitter.onComplete()
            }
        })
        // Returning false lets Glide still put the drawable into its target, which starts the
        // animation.
        return false
    }
}
