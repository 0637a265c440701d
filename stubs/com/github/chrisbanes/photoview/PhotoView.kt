// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, not served): an ImageView without the
// pinch-zoom gestures; the full-screen image rows only load a picture into it.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs)
