package com.dorralio.nxtenterprise.media

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import timber.log.Timber

/**
 * Implementation of [LsRemoteImageLoader] using Glide for loading images.
 */
open class GlideRemoteImageLoader: GlideImageLoader(), LsRemoteImageLoader {

    override fun loadImageFromUrl(imageView: ImageView, url: String, config: ImageLoaderConfig, authToken: String?) {
        // The application context keeps the request alive past the hosting activity's stop.
        Glide.with(imageView.context.applicationContext)
                .load(glideUrl(url))
                .dontAnimate()
                .apply(requestOptions(config, imageView))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // This runs before Glide applies the error drawable, because returning
                        // false below hands that step back to Glide.
                        config.onFailure(imageView)
                        if (e != null) {
                            e.printStackTrace()
                            Timber.e(e)
                        }
                        return false
                    }

                    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean{
                        // The listener fires before Glide sets the drawable on the view, so
                        // onSuccess runs while the previous image is still shown.
                        config.onSuccess(imageView)
                        return false
                    }

                })
                .into(imageView)
    }

    /**
     * Creating a GlideUrl instance can be overridden to allow any changes to what is passed to Glide for loading images.
     * This function is marked as open to enable @see GlideRemoteMediaImageLoader
     * @param url The url which Glide should use for loading an image
     * @return a GlideUrl object
     */
    open fun glideUrl(url: String): GlideUrl{
        // A plain GlideUrl sends no extra headers. Subclasses override this to add them.
        return GlideUrl(url)
    }

    /**
     * Declaring RequestOptions for a glide request can be overridden to allow more or less RequestOptions to be attached to
     * a given glide request.
     * @param config configuration to be applied to request
     * @param imageView ImageView to call on imageLoading function
     * @return RequestOptions declared with placeholder, default and error drawable; the loading callback is invoked while the options are built
     */
    open fun requestOptions(config: ImageLoaderConfig, imageView: ImageView): RequestOptions{
        // config.onLoading(imageView) is called here, while the options are built, not when Glide
        // shows the placeholder. Its result is discarded, and run yields config.placeholder.
        return RequestOptions()
            .fallback(config.default)
            .error(config.default)
            .placeholder(
                config.onLoading(imageView)
                    .run{ config.placeholder }
            )
    }
}
