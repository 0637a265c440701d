/*
 * A custom view that inflates the extra-small attachment layout into itself, sends taps on the
 * whole view to a callback, and loads a media thumbnail into the layout's image view.
 * Accessibility is split between two views: the container gets the invisible accessibility data at
 * construction, and setAccessibilityProperties makes the thumbnail the focusable element.
 */
package com.dorralio.nxtenterprise.media

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.accessibility.ViewAccessibilityData
import com.dorralio.nxtenterprise.accessibility.applyAccessibilityData
import kotlin.jvm.JvmOverloads

class LsAttachmentViewXSmall @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LsAbstractAttachmentView(context, attrs, defStyleAttr) {

    init {
        // Inflation has to happen first, because the later methods look up image_thumbnail inside
        // this view's own hierarchy.
        inflate(context, R.layout.ls_attachment_view_xsmall, this)
        this.applyAccessibilityData(ViewAccessibilityData.invisible)
    }

    override fun setOnImageTappedListener(onImageTapped: () -> Unit) {
        setOnClickListener { onImageTapped() }
    }

    override fun showThumbnail(media: LsMedia, imageLoader: LsImageLoader) {
        findViewById<AppCompatImageView>(R.id.image_thumbnail).also {
            imageLoader.loadImageFromUri(it, media.uri, R.drawable.attachment_placeholder)
        }
    }

    override fun setAccessibilityProperties(position: Int, itemCount: Int) {
        findViewById<AppCompatImageView>(R.id.image_thumbnail).apply {
            // Position is zero-based, so position 0 with itemCount 3 passes 1 and 3 to the "i of
            // n" string, which is then combined with the remove label into the tap-to-action
            // description.
            contentDescription = context.getString(R.string.acc_description_tap_to_action,
                context.getString(R.string.acc_attachment_i_of_n, position + 1, itemCount),
                context.getString(R.string.acc_remove))
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
        }
    }

    override fun setOnXTappedListener(onXTapped: () -> Unit) {

    }

    companion object {
        val constructor: (Context) -> LsAttachmentViewXSmall = { LsAttachmentViewXSmall(it) }
    }
}
