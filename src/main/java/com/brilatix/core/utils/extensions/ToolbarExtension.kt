package com.brilatix.core.utils.extensions

import android.content.Context
import android.graphics.ColorFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.core.services.FontsProvider

/** Makes the toolbar the activity's action bar, with its up (back) button shown. */
fun AppCompatActivity.enableBackButton(toolbar: Toolbar) {
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

/** The height of the system status bar, 0 where the system names none. */
fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

/** The collapsing toolbar's title in the title font, expanded and collapsed. */
fun FontsProvider.applyToCollapsingToolbar(collapsingToolbar: CollapsingToolbarLayout) {
    collapsingToolbar.setExpandedTitleTypeface(titleFont)
    collapsingToolbar.setCollapsedTitleTypeface(titleFont)
}

/** Sets [filter] on the toolbar's action and overflow icons; null gives them back their own colours. */
fun Toolbar.setIconsColorFilter(filter: ColorFilter?) {
    for (i in 0 until menu.size()) menu.getItem(i).icon?.colorFilter = filter
    overflowIcon?.colorFilter = filter
}

/** Shows [title] in the toolbar (none for null). A title set again lays the toolbar out again, so an unchanged one is kept. */
fun Toolbar.showTitle(title: CharSequence?) {
    if (!TextUtils.equals(this.title, title)) this.title = title
}
