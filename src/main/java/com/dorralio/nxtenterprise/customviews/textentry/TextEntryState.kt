/*
 * Immutable MvRx state for a text entry bar with an optional media bar. It holds the typed text,
 * the media selection and one-off external inputs, and derives whether sending is allowed.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import com.airbnb.mvrx.MvRxState
import com.dorralio.nxtenterprise.media.LsMedia

data class TextEntryState(
    val currentText: String = "",
    val mediaEnabled: Boolean = true,
    val mediaBarState: MediaBarState = MediaBarState(),
    val editTextOnClickOverride: (() -> Unit)? = null,
    val charCounterMax: Int? = null,
    val giveEditTextFocus: Boolean = false,
    val externallySetText: String? = null,
    val externallySetMedia: List<LsMedia>? = null,
    val shouldAnimateMedia: Boolean = false
) : MvRxState {
    /**
     * Selected media only count when media is enabled, so blank text with media selected but
     * disabled leaves Send off.
     */
    val sendButtonEnabled = currentText.isNotBlank() || (mediaEnabled && mediaBarState.selectedMedia.isNotEmpty())
}
