package com.dorralio.nxtenterprise.media

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.utils.withIoContext

/**
 * Implementation of [LsRemoteImageLoader] using Glide for loading images from media IDs.
 * The auth token is passed in the header of image requests.
 */
class GlideRemoteMediaImageLoader(override val mediaUrls: MediaUrls): GlideRemoteImageLoader(), LsRemoteMediaImageLoader{

    /**
     * Fetches a bitmap for a given url.
     * @param context the context from where the request is called
     * @param url The url to fetch
     */
    suspend fun getBitmapFromUrl(context: Context, url: String): CoreResponse<Bitmap> {
        // Any exception from the blocking get(), including a failed load, is returned as
        // CoreResponse.Error instead of being thrown.
        return withIoContext {
            try {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(glideUrl(url))
                    .submit()
                    .get()

                CoreResponse.Success(bitmap)
            } catch (ex: Exception) {
                CoreResponse.Error(ex)
            }
        }
    }

    /**
     * GlideUrl has been overridden in GlideRemoteMediaImageLoader to allow the authorization
     * header to be added to the image url header.
     */
    override fun glideUrl(url: String): GlideUrl{
        // GlideUrl builds its cache key from the url string alone, so the header does not affect
        // caching.
        return GlideUrl(url, object: Headers {
            override fun getHeaders(): Map<String, String> {
                // The header name and token are read from mediaUrls each time Glide asks for
                // headers, not when the GlideUrl is created.
                return mapOf(mediaUrls.authHeaderName to mediaUrls.authToken)
            }
        })
    }
}
