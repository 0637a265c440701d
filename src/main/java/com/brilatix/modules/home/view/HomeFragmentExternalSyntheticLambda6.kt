/*
 * Reacts to app bar scroll offsets for five fragment types, choosing behavior by an integer tag
 * set by whichever typed constructor built the listener. Each secondary constructor pairs one
 * fragment type with a fixed tag, and onOffsetChanged casts the stored target back to that type
 * before using it. Tag 0 forwards the offset so the home backdrop can be scaled. The other tags
 * compare the offset with the app bar's total scroll range and switch toolbar icon tint, title
 * visibility and related chrome between a collapsed state and an expanded state.
 */
package com.brilatix.modules.home.view

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.modules.amenitydetails.view.AmenityDetailsFragment
import com.brilatix.modules.articleview.base.view.BaseArticleViewFragment
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment

// Offset listener shared by several fragments; classId selects which fragment's toolbar handling runs.
class `HomeFragment$$ExternalSyntheticLambda6` private constructor(
    val classId: Int,
    val target: Any
) : AppBarLayout.OnOffsetChangedListener {

    /**
     * Every constructor hard-codes the tag that decides the cast in onOffsetChanged, and the
     * primary constructor is private, so a tag can only be created together with a target of the
     * matching type.
     */
    constructor(fragment: AmenityDetailsFragment) : this(1, fragment)

    constructor(fragment: BaseArticleViewFragment) : this(2, fragment)

    constructor(fragment: HomeFragment) : this(0, fragment)

    constructor(fragment: MainMenuFragment) : this(3, fragment)

    constructor(fragment: MenuItemFragment) : this(4, fragment)

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, i: Int) {
        // The constructors produce tags 0 to 4; any tag outside 0 to 3 reaches the else branch,
        // which casts to MenuItemFragment.
        when (classId) {
            0 -> {
                val fragment = target as HomeFragment
                // viewHolder is read with a safe call, so scaleBackgroundImage receives null when
                // the fragment has no view holder.
                fragment.scaleBackgroundImage(fragment.viewHolder?.homeBackdrop, i)
            }
            1 -> {
                val fragment = target as AmenityDetailsFragment
                // The app bar is fully collapsed when the offset reaches the total scroll range
                if (Math.abs(i) - fragment.binding.appbar.totalScrollRange == 0) {
                    fragment.binding.toolbar.navigationIcon?.clearColorFilter()
                    fragment.manageToolbarTitleVisibility(true)
                } else {
                    // Below full collapse the navigation icon is tinted white; SRC_ATOP keeps the
                    // icon's shape but replaces its color.
                    val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        fragment.resources.getColor(R.color.white, null), BlendModeCompat.SRC_ATOP
                    )
                    fragment.binding.toolbar.navigationIcon?.colorFilter = filter
                    fragment.manageToolbarTitleVisibility(false)
                }
            }
            2 -> {
                val fragment = target as BaseArticleViewFragment
                // Offsets are negative while scrolling up, so the absolute value is used: with a
                // scroll range of 300, i = -300 gives 300 - 300 = 0 and takes the collapsed
                // branch, while i = -299 gives -1 and takes the expanded branch.
                if (Math.abs(i) - fragment.binding.contentArticleView.appbar.totalScrollRange == 0) {
                    val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        fragment.resources.getColor(R.color.collapsed_toolbar_elements, null), BlendModeCompat.SRC_ATOP
                    )
                    fragment.binding.contentArticleView.toolbar.navigationIcon?.colorFilter = filter
                    fragment.manageToolbarIconsColor(filter)
                    fragment.manageToolbarTitleVisibility(true)
                    fragment.changeTitleMargin(true)
                } else {
                    // Instead of clearing a color filter, the expanded state reloads the
                    // navigation icon from a drawable resource, and the no-argument
                    // manageToolbarIconsColor call applies that method's default.
                    fragment.binding.contentArticleView.toolbar.setNavigationIcon(R.drawable.ic_back_arrow_article)
                    fragment.manageToolbarIconsColor()
                    fragment.manageToolbarTitleVisibility(false)
                    fragment.changeTitleMargin(false)
                }
                // This call runs after either branch on every offset change; appBarLayout is
                // force-unwrapped, so a null layout throws NullPointerException here.
                fragment.manageLogoVisibility(appBarLayout!!, i)
            }
            3 -> {
                val fragment = target as MainMenuFragment
                if (Math.abs(i) - fragment.binding.appbar.totalScrollRange == 0) {
                    val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        fragment.resources.getColor(com.brilatix.orderahead.R.color.collapsed_toolbar_elements, null),
                        BlendModeCompat.SRC_ATOP
                    )
                    fragment.binding.toolbar.navigationIcon?.colorFilter = filter
                    // In this fragment the shadow view is shown only while the app bar is fully
                    // collapsed and is hidden again in the expanded branch.
                    fragment.binding.shadowView.setVisible(true)
                    fragment.manageToolbarIconsColor(filter)
                    fragment.manageToolbarTitleVisibility(true)
                } else {
                    fragment.binding.toolbar.navigationIcon?.clearColorFilter()
                    fragment.manageToolbarIconsColor(null)
                    fragment.manageToolbarTitleVisibility(false)
                    fragment.binding.shadowView.setVisible(false)
                }
            }
            else -> {
                val fragment = target as MenuItemFragment
                if (Math.abs(i) - fragment.binding.appbar.totalScrollRange == 0) {
                    val filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        fragment.resources.getColor(com.brilatix.orderahead.R.color.collapsed_toolbar_elements, null),
                        BlendModeCompat.SRC_ATOP
                    )
                    fragment.binding.toolbar.navigationIcon?.colorFilter = filter
                    fragment.manageToolbarIconsColor(filter)
                    fragment.manageToolbarTitleVisibility(true)
                } else {
                    fragment.binding.toolbar.navigationIcon?.clearColorFilter()
                    fragment.manageToolbarIconsColor(null)
                    fragment.manageToolbarTitleVisibility(false)
                }
            }
        }
    }
}
