package com.brilatix.modules.main

import android.os.Bundle

/**
 * A tab of the main shell: the screen (by class name) it shows, its title and icon, and its place among the tabs.
 */
data class ScreenItem(
    val id: Int,
    val title: String,
    val iconUrl: String?,
    val icon: Int,
    val fragmentClassName: String,
    var fragmentArguments: Bundle? = null,
    val position: ScreenItemPosition
) : Comparable<ScreenItem> {
    override fun compareTo(other: ScreenItem): Int = position.compareTo(other.position)
}
