package com.brilatix.modules.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.brilatix.databinding.ViewPromoTileBinding

/**
 * The home screen's promoted content tile: image, title, description and a date badge (view_promo_tile).
 */
class PromoTileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ViewPromoTileBinding = ViewPromoTileBinding.inflate(LayoutInflater.from(context), this)
}
