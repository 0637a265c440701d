/*
 * Base FrameLayout that inflates a given layout resource into itself when it is constructed.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

@SuppressLint("ViewConstructor")
open class ViewWithLayout @JvmOverloads constructor(@LayoutRes layout: Int,
             context: Context,
             attrs: AttributeSet? = null,
             defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

	init {
		// Attaching to this makes the layout's views children of this frame, so subclasses can
		// find them as soon as construction ends.
		LayoutInflater.from(context).inflate(layout, this, true)
	}
}
