/*
 * Holds two drawable resource ids and three view callbacks, each callback a no-op by default.
 */
package com.dorralio.nxtenterprise.media

import android.view.View
import androidx.annotation.DrawableRes
import com.dorralio.nxtenterprise.R

data class ImageLoaderConfig(
        @DrawableRes val default: Int,
        @DrawableRes val placeholder: Int,
        val onLoading: (View) -> Unit = {},
        val onSuccess: (View) -> Unit = {},
        val onFailure: (View) -> Unit = {})
{
    companion object {
        /**
         * Shared instance that uses the attachment placeholder drawable for both ids.
         */
        val default = ImageLoaderConfig(R.drawable.attachment_placeholder, R.drawable.attachment_placeholder)
    }
}
