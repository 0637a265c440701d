package com.brilatix.core.utils.extensions

import android.content.Context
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
