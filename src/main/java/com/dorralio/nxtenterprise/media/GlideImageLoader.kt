/*
 * Loads images into ImageViews and decodes bitmaps through Glide. The view methods start
 * asynchronous requests bound to the application context. The bitmap helper blocks until decoding
 * finishes, so it runs inside withIoContext and suspends the caller.
 */
package com.dorralio.nxtenterprise.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.dorralio.nxtenterprise.utils.withIoContext

/**
 * Implementation of [LsImageLoader] using Glide for loading images.
 */
open class GlideImageLoader: LsImageLoader {

    /**
     * Helper function for extensions of [GlideImageLoader] to load bitmaps from uri
     */
    suspend fun loadBitmapFromUri(context: Context, uri: Uri): Bitmap{
        return withIoContext {
            // submit().get() waits for the decoded bitmap; a failed load surfaces as an exception
            // thrown from get(), not as a null result.
            Glide.with(context)
                .asBitmap()
                .load(uri)
                .submit()
                .get()
        }
    }

    override fun loadImageFromDrawable(imageView: ImageView, id: Int) {
        // Using the application context means the request follows the app's lifecycle rather than
        // the hosting screen's.
        Glide.with(imageView.context.applicationContext)
                .load(id)
                .apply(RequestOptions()
                        .fitCenter())
                .into(imageView)
    }

    override fun loadImageFromUri(imageView: ImageView, uri: Uri?, @DrawableRes fallback: Int, onError: (Throwable) -> Unit) {
        // The fallback drawable is shown when uri is null, which Glide treats as a missing model
        // rather than a failed load.
        Glide.with(imageView.context.applicationContext)
            .load(uri)
            .apply(
                RequestOptions()
                    .fallback(fallback)
            ).listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // GlideException may be null, so a generic Exception is substituted and
                    // onError always receives a Throwable.
                    onError(e ?: Exception("Image loading failed"))
                    // Returning false leaves the target update to Glide's default handling.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

            }
            ).into(imageView)
    }
}
