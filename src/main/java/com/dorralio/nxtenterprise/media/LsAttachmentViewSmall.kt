/*
 * Shows one attachment as a compact thumbnail with a circular remove button. Callers attach tap
 * handlers through the two listener setters and load the image with showThumbnail.
 */
package com.dorralio.nxtenterprise.media

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.circular
import com.dorralio.nxtenterprise.lsstyles.LsStyles

import kotlinx.android.synthetic.main.ls_attachment_view_small.view.*

@SuppressLint("ViewConstructor")
class LsAttachmentViewSmall @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LsAbstractAttachmentView(context, attrs, defStyleAttr) {

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.ls_attachment_view_small, this, true)
        // The remove button's circle takes its color from the shared style colors.
        remove_image_icon_circle.background = LsStyles.colors.charizard().circular()
    }

    override fun setOnImageTappedListener(onImageTapped: () -> Unit) {
        image_thumbnail.setOnClickListener { onImageTapped.invoke() }
    }

    override fun setOnXTappedListener(onXTapped: () -> Unit) {
        remove_image_icon_circle.setOnClickListener { onXTapped.invoke() }
    }

    override fun showThumbnail(media: LsMedia, imageLoader: LsImageLoader) {
        imageLoader.loadImageFromUri(
            imageView = image_thumbnail,
            uri = media.uri,
            placeholderRes = R.drawable.color_transparent
            )
    }

    override fun setAccessibilityProperties(position: Int, itemCount: Int) {
        image_thumbnail.apply {
            // A single description joins "attachment i of n" with the remove action, so position 0
            // of 2 is read as attachment 1 of 2 along with remove.
            contentDescription = context.getString(
                R.string.acc_description_tap_to_action,
                context.getString(R.string.acc_attachment_i_of_n, position + 1, itemCount),
                context.getString(R.string.acc_remove)
            )
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
        }

        remove_image_icon_circle.apply {
            // The remove button stays out of focus, so the thumbnail is the one stop that carries
            // both the item and its remove action.
            isFocusable = false
        }
    }

    companion object {
        /**
         * Factory that builds the view with no attributes and the default style.
         */
        val constructor = { context: Context -> LsAttachmentViewSmall(context, null, 0) }
    }
}
