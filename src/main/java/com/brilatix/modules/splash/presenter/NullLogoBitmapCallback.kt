/*
 * Closes the path taken when the header image load reports a drawable. Once the logo lookup calls
 * back, content loads without a header bitmap.
 */
package com.brilatix.modules.splash.presenter

import android.graphics.Bitmap
import android.view.View
import com.brilatix.entities.homecontent.PreloadedHomeData

internal class NullLogoBitmapCallback(
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean,
    private val preloadedHomeData: PreloadedHomeData?
) : (Bitmap?) -> Unit {
    override fun invoke(logo: Bitmap?) {
        // Null is passed because this path holds no header bitmap.
        presenter.loadContent(null, sharedElements, deeplinkParams, isFirstLoad, preloadedHomeData)
    }
}
