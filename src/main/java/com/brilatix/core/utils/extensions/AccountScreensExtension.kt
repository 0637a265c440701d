package com.brilatix.core.utils.extensions

import android.app.AlertDialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckedTextView
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment

/** A plain background of [color] with the corners rounded by the [radius] dimension. */
fun Context.getCornerDrawable(@DimenRes radius: Int, color: Int): GradientDrawable = GradientDrawable().apply {
    cornerRadius = resources.getDimension(radius)
    setColor(color)
}

/** Each view's text shows [color], and [checkedColor] while the view is checked. */
fun setColorToCheckedTextViews(color: Int, vararg views: CheckedTextView?, checkedColor: Int) {
    val colors = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()), intArrayOf(checkedColor, color))
    views.forEach { it?.setTextColor(colors) }
}

/** Makes the first occurrence of [text] in this string a link that runs [onClick]; absent text changes nothing. */
fun SpannableString.setSpannableText(text: String, onClick: () -> Unit) {
    val start = toString().indexOf(text)
    if (start < 0 || text.isEmpty()) return
    setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    }, start, start + text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/** Whether the device has a connected network. */
@Suppress("DEPRECATION")
fun Context.hasConnection(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

/** A dialog with [title], [message] and one button that closes it. */
fun Fragment.showMessageDialog(title: String?, message: String?, button: String?) {
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(button) { dialog, _ -> dialog.dismiss() }
        .show()
}
