/*
 * Inflates a large overlay layout into this frame and loads a blurred background image into it
 * with Glide. It also sets up a location button whose clicks reach whatever click listener is set
 * on the overlay itself.
 */
package com.dorralio.nxtenterprise.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.baseui.LsButton

class MapDisabledOverlayLarge @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Because attachToRoot is true, the inflated views become children of this frame, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.map_disabled_overlay_large, this, true)
        Glide.with(context).load(R.drawable.map_overlay_blur).into(findViewById<AppCompatImageView>(R.id.map_disabled_overlay_background))

        with(findViewById<LsButton>(R.id.turn_on_location_button)) {
            setThemeAndStateEnabled()
            text = context.getString(R.string.turn_on_location_ls8)
            // Button clicks are forwarded to the overlay's own click listener
            setOnClickListener { this@MapDisabledOverlayLarge.callOnClick() }
        }
    }
}
