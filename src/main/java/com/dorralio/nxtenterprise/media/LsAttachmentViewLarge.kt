/*
 * Shows one attachment at full width, with a thumbnail, a circular remove button and a video
 * indicator that shows the duration. Callers wire taps through the two listener setters and load
 * the image with showThumbnail. For videos they must call setVideoIndicator afterwards, because
 * showThumbnail hides the indicator.
 */
package com.dorralio.nxtenterprise.media

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.circle
import com.dorralio.nxtenterprise.customviews.getDescendants
import com.dorralio.nxtenterprise.lsstyles.LsStyles
import com.dorralio.nxtenterprise.lsstyles.TextStyleSpec
import com.dorralio.nxtenterprise.lsstyles.applyStyle

import kotlinx.android.synthetic.main.ls_attachment_view_large.view.*

@SuppressLint("ViewConstructor")
class LsAttachmentViewLarge @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LsAbstractAttachmentView(context, attributeSet, defStyleAttr) {

    // Built once in init and applied to the duration text each time setVideoIndicator runs.
    private val videoDurationTextStyle: TextStyleSpec

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.ls_attachment_view_large, this, true)

        remove_image_icon_circle.background = circle(LsStyles.colors.fullscreenAttachmentViewButtonColor)
        remove_image_icon_cross.setImageResource(R.drawable.blue_x)

        videoDurationTextStyle = TextStyleSpec(
            typeface = LsStyles.textStyles.avenirBlack(context),
            textSize = LsStyles.textStyles.textSizeLargish
        )
    }

    // After every layout pass, the width in the current layout params is forced to MATCH_PARENT
    // and the params are set back on the view, so the attachment spans its parent.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT

            (this@LsAttachmentViewLarge as View).layoutParams = this
        }
    }

    override fun setOnImageTappedListener(onImageTapped: () -> Unit) {
        image_thumbnail.setOnClickListener { onImageTapped.invoke() }
    }

    override fun setOnXTappedListener(onXTapped: () -> Unit) {
        remove_image_icon_circle.setOnClickListener { onXTapped.invoke() }
    }

    override fun showThumbnail(media: LsMedia, imageLoader: LsImageLoader) {
        // A recycled view may have shown a video; setVideoIndicator shows the indicator again.
        video_indicator.visibility = GONE
        imageLoader.loadImageFromUri(
            imageView = image_thumbnail,
            uri = media.uri,
            placeholderRes = R.drawable.color_transparent
        )
    }

    override fun setAccessibilityProperties(position: Int, itemCount: Int) {
        // Every descendant is made unfocusable first, so only the card and the remove button set
        // below receive focus.
        this.getDescendants().forEach { view -> view.isFocusable = false }

        image_card.apply {
            // position is zero-based, so position 0 with itemCount 3 reads as attachment 1 of 3.
            contentDescription = context.getString(R.string.acc_attachment_i_of_n, position + 1, itemCount)
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
            // Forward focus moves to the remove button only when that button is found inside the
            // card's own view tree.
            findViewById<FrameLayout>(R.id.remove_image_icon_circle)?.let { nextFocusForwardId = it.id }
        }

        remove_image_icon_circle.apply {
            contentDescription = context.getString(R.string.acc_remove_attachment_i_of_n, position + 1, itemCount)
            importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
        }
    }

    // Must follow showThumbnail, which hides the indicator. The duration text is read from the
    // media's uri through the content resolver.
    fun setVideoIndicator(media: LsMedia) {
        video_indicator.visibility = VISIBLE
        video_icon.setImageResource(R.drawable.ic_video_lg)
        video_duration_text.apply {
            applyStyle(videoDurationTextStyle)
            text = LsMediaManager.getVideoDurationText(context.contentResolver, media.uri)
        }
    }

    companion object {
        /**
         * Factory that builds the view with no attributes and the default style.
         */
        val constructor = { context: Context -> LsAttachmentViewLarge(context, null, 0) }
    }
}
