package com.dorralio.nxtenterprise.customviews.textentry

import com.dorralio.nxtenterprise.media.LsMedia
import kotlin.reflect.KProperty1

/** The state field a [TextEntryFragment] follows to give or take the edit text's focus. */
internal fun selectorForFocus(): KProperty1<TextEntryState, Boolean> = TextEntryState::giveEditTextFocus

/** The state field holding text set from outside; null leaves the user's input alone. */
internal fun selectorForText(): KProperty1<TextEntryState, String?> = TextEntryState::externallySetText

/** The state field holding media set from outside; null leaves the media bar alone. */
internal fun selectorForMedia(): KProperty1<TextEntryState, List<LsMedia>?> = TextEntryState::externallySetMedia

/**
 * What [TextEntryFragment.invalidate] does with each new state: the send button follows
 * [TextEntryState.sendButtonEnabled], and the attachment row lists the media the bar selected.
 */
internal fun TextEntryFragment.invalidateRunState(): (TextEntryState) -> Unit = { state ->
    viewProvider.setSendButtonEnabled(state.sendButtonEnabled)
    attachmentAdapter.submitList(state.mediaBarState.selectedMedia)
}
