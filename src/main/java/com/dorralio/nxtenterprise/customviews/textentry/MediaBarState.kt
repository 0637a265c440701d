/*
 * Immutable media bar state whose bottom bar theme is derived from whether the bar is expanded.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import androidx.paging.PagedList

import com.airbnb.mvrx.MvRxState
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.lsstyles.AndroidBottomBarTheme
import com.dorralio.nxtenterprise.media.LsMedia

data class MediaBarState(
    val expanded: Boolean = false,
    val hasRequestedStoragePermission: Boolean = false,
    val hasStoragePermission: Boolean = false,
    val selectedMedia: List<LsMedia> = listOf(),
    val mediaSelectItems: PagedList<MediaSelectItem>? = null
    ) : MvRxState {
    /**
     * Body property, so it is left out of equals and recomputed per copy; expanded true gives
     * surface50, false gives surface0.
     */
    val bottomBarTheme = AndroidBottomBarTheme(
            if (expanded) R.attr.surface50 else R.attr.surface0,
            true
    )
}
