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
    RippleDrawable(ColorStateList.valueOf(0x66FFFFFF), ColorDrawable(color), null)

/** Sets this typeface on the dialog's message and buttons once it shows (its views exist only then). */
fun Typeface?.applyToDialog(dialog: androidx.appcompat.app.AlertDialog) {
    val typeface = this ?: return
    dialog.setOnShowListener {
        typeface.applyToViews(
            dialog.findViewById(android.R.id.message),
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE),
            dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE),
            dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL)
        )
    }
}

@JvmName("applyTypefaceToDialog")
fun applyToDialog(typeface: Typeface?, dialog: AlertDialog) = typeface.applyToDialog(dialog)

/** The plain-function form of [FontsProvider.applyToCollapsingToolbar]. */
fun applyToCollapsingToolbar(fontsProvider: FontsProvider, toolbar: CollapsingToolbarLayout?) {
    toolbar?.let { fontsProvider.applyToCollapsingToolbar(it) }
}
