/*
 * Shows a fullscreen loading screen with a background image, a logo and animated loading spheres.
 * Construction first inflates the layout into this frame, then fills in the child views.
 */
package com.dorralio.nxtenterprise.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsLoadingSpheres

class FullscreenLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this with attachToRoot true adds the inflated children to this frame, which the
        // findViewById calls in init() rely on, so inflation must come first.
        LayoutInflater.from(context).inflate(R.layout.fullscreen_loading_view, this, true)
        init()
    }

    /**
     * Public and callable again later: each call reloads the images and restarts the spheres on
     * the same child views.
     */
    fun init() {
        // The application context ties this Glide request to the application lifecycle rather than
        // to an activity.
        Glide.with(context.applicationContext)
            .load(R.drawable.ic_fullscreen_loading)
            .into(findViewById<AppCompatImageView>(R.id.fullscreen_loading_background))

        findViewById<ImageView>(R.id.fullscreen_loading_logo).apply {
            setBackgroundResource(R.drawable.ic_zensarix_logo)
        }

        findViewById<LsLoadingSpheres>(R.id.loading_spheres).apply {
            configureDefault()
            start()
        }
    }
}
