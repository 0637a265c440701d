/*
 * Pairs one media item with whether it is currently selected.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import com.dorralio.nxtenterprise.media.LsMedia

data class MediaSelectItem(val media: LsMedia, val selected: Boolean = false)
