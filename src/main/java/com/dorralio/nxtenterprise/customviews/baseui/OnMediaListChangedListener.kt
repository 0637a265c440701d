/*
 * Callback that receives the full new media list after it changes.
 */
package com.dorralio.nxtenterprise.customviews.baseui

import com.dorralio.nxtenterprise.media.LsMedia

interface OnMediaListChangedListener {
  fun onMediaListChanged(newMediaList: List<LsMedia>)
}
