package com.brilatix.core.utils.extensions

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilatix.core.services.FontsProvider
import com.google.android.material.appbar.CollapsingToolbarLayout
import kotlin.reflect.KClass

/** Sets this typeface on each view; a missing typeface leaves the views as they are. */
fun Typeface?.applyToViews(vararg views: TextView?) {
    this ?: return
    views.forEach { it?.typeface = this }
}

@JvmName("applyTypefaceToViews")
fun applyToViews(typeface: Typeface?, vararg views: TextView?) = typeface.applyToViews(*views)

/** Sets this text colour on each view. */
fun Int.setColorToViews(vararg views: TextView?) = views.forEach { it?.setTextColor(this) }

@JvmName("setTextColorToViews")
fun setColorToViews(color: Int, vararg views: TextView?) = color.setColorToViews(*views)

/** A background of [color] that ripples a lighter shade of it when pressed. */
fun Context.getRippleDrawable(color: Int): Drawable =
    RippleDrawable(ColorStateList.valueOf(color and 0x00FFFFFF or 0x66000000), ColorDrawable(color), null)

/** Sets this typeface on the texts of a shown dialog: its message and its buttons. */
fun Typeface?.applyToDialog(dialog: AlertDialog) {
    this ?: return
    dialog.setOnShowListener {
        applyToViews(
            dialog.findViewById<TextView>(android.R.id.message),
            dialog.getButton(DialogInterface.BUTTON_POSITIVE),
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        )
    }
}

@JvmName("applyTypefaceToDialog")
fun applyToDialog(typeface: Typeface?, dialog: AlertDialog) = typeface.applyToDialog(dialog)

/** Makes accessibility services announce this view as a [viewClass] (e.g. a Button). */
fun View.setViewClassForAccessibility(viewClass: KClass<*>) {
    accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = viewClass.java.name
        }
    }
}

/** Sets the bold body font on a collapsing toolbar's title, expanded and collapsed. */
fun applyToCollapsingToolbar(fontsProvider: FontsProvider, toolbar: CollapsingToolbarLayout?) {
    toolbar ?: return
    toolbar.setExpandedTitleTypeface(fontsProvider.bodyBoldFont)
    toolbar.setCollapsedTitleTypeface(fontsProvider.bodyBoldFont)
}
