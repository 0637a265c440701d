/*
 * A vertical banner with a title and subtitle from view_location_banner; the host sets its color
 * and click action through setup, and sets its font and its two texts.
 */
package com.brilatix.mobileaccess.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.mobileaccess.R

/**
 * A banner that asks for "always" location: a tap runs the screen's request.
 */
class LocationBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val title: TextView
    private val subTitle: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_location_banner, this, true)
        title = findViewById(R.id.bannerTitle)
        subTitle = findViewById(R.id.bannerSubTitle)
    }

    fun setup(primaryColor: Int, onClick: () -> Unit) {
        // The color fills the whole banner background.
        setBackgroundColor(primaryColor)
        // Each call replaces the earlier click listener, so only the latest onClick runs.
        setOnClickListener { onClick() }
    }

    fun setFont(font: Typeface?) {
        font.applyToViews(title, subTitle)
    }

    fun setTitleText(text: String?) {
        title.text = text
    }

    fun setSubTitleText(text: String?) {
        subTitle.text = text
    }
}
