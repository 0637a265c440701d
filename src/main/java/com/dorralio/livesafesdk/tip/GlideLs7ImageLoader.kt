package com.dorralio.livesafesdk.tip

import android.widget.ImageView
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.Headers
import com.bumptech.glide.request.RequestOptions
import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.rest.interceptors.AuthorizationInterceptor
import com.dorralio.nxtenterprise.media.GlideRemoteImageLoader
import com.dorralio.nxtenterprise.media.ImageLoaderConfig

/**
 * Extension of [GlideRemoteImageLoader] to handle loading media from the LS7 servers. This adds
 * support to provide LS7 authentication when loading the images.
 */
class GlideLs7ImageLoader : GlideRemoteImageLoader() {
    /**
     * The map is rebuilt on each getHeaders call, so the vendor value and bearer token are read
     * from ZensaRixSDK when headers are requested, not when the URL is built.
     */
    override fun glideUrl(url: String) = GlideUrl(
        url,
        object : Headers {
            override fun getHeaders() = mapOf(
                "LVSF-Vendor" to AuthorizationInterceptor.toBase64(ZensaRixSDK.getInstance().sdkAuth),
                "Authorization" to "Bearer ${ZensaRixSDK.getInstance().user.authToken}"
            )
        }
    )

    override fun requestOptions(config: ImageLoaderConfig, imageView: ImageView): RequestOptions {
        val picSize = imageView.context.resources.getDimensionPixelSize(R.dimen.pic_preview_size)

        // Previews are decoded to a square of pic_preview_size pixels and center-cropped, and skip
        // the memory cache, so each load decodes again.
        return super.requestOptions(config, imageView)
            .override(picSize, picSize)
            .skipMemoryCache(true)
            .centerCrop()
    }
}
