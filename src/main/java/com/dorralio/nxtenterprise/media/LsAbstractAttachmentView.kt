/*
 * Defines the FrameLayout contract for attachment views: showing a media thumbnail through an
 * image loader, taking listeners for X and image taps, and setting accessibility properties from a
 * list position.
 */
package com.dorralio.nxtenterprise.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

abstract class LsAbstractAttachmentView
/**
 * Generates the one-, two- and three-argument constructors that Android view inflation expects.
 */
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
{
    abstract fun setOnXTappedListener(onXTapped: () -> Unit)
    abstract fun showThumbnail(media: LsMedia, imageLoader: LsImageLoader)
    abstract fun setOnImageTappedListener(onImageTapped: () -> Unit)
    abstract fun setAccessibilityProperties(position: Int, itemCount: Int)
}
