/*
 * Loads images into an ImageView either from a nullable Uri, with a placeholder and an optional
 * error callback, or from a drawable resource.
 */
package com.dorralio.nxtenterprise.media

import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes

interface LsImageLoader {
    fun loadImageFromUri(imageView: ImageView, uri: Uri?, @DrawableRes placeholderRes: Int,
                         onError: (Throwable) -> Unit = {} )

    fun loadImageFromDrawable(imageView: ImageView, @DrawableRes id: Int)
}
