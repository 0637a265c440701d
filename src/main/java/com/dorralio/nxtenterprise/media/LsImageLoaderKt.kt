/*
 * Loads a media's uri into this ImageView through the given loader; null media passes a null uri,
 * and the placeholder defaults to color_black.
 */
@file:JvmName("LsImageLoaderKt")

package com.dorralio.nxtenterprise.media

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.dorralio.nxtenterprise.R

fun ImageView.showImage(media: LsMedia?, imageLoader: LsImageLoader,
                        @DrawableRes placeholderRes: Int = R.drawable.color_black) {

    imageLoader.loadImageFromUri(this, media?.uri, placeholderRes)
}
