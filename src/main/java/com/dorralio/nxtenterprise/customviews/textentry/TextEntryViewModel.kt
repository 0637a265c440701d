/*
 * Holds the text entry state and changes it only through events. Each Event passed to handleEvent
 * becomes one setState call that copies the state with a single field replaced. Subtypes that
 * carry a value copy that value in. ShouldAnimateMedia carries none and always sets
 * shouldAnimateMedia to true, and no event here sets it back to false.
 */
package com.dorralio.nxtenterprise.customviews.textentry

import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.mvrx.MvRxViewModel

class TextEntryViewModel(initialState: TextEntryState): MvRxViewModel<TextEntryState>(initialState) {

    fun handleEvent(event: Event) = setState {
        // The when is exhaustive over the sealed Event class, so adding a subtype without a branch
        // here fails to compile.
        when(event) {
            is Event.MediaBarStateChanged -> copy(mediaBarState = event.mediaBarState)
            is Event.TextChanged -> copy(currentText = event.text)
            is Event.MediaEnabledStateChanged -> copy(mediaEnabled = event.enabled)
            is Event.EditTextOnClickOverrideSet -> copy(editTextOnClickOverride = event.override)
            is Event.CharCounterSet -> copy(charCounterMax = event.maxChars)
            is Event.EditTextFocusChangeRequested -> copy(giveEditTextFocus = event.shouldHaveFocus)
            is Event.TextSetExternally -> copy(externallySetText = event.text)
            is Event.MediaSetExternally -> copy(externallySetMedia = event.media)
            is Event.ShouldAnimateMedia -> copy(shouldAnimateMedia = true)
        }
    }

    sealed class Event {
        class MediaBarStateChanged(val mediaBarState: MediaBarState): Event()
        class TextChanged(val text: String): Event()
        class MediaEnabledStateChanged(val enabled: Boolean): Event()
        class EditTextOnClickOverrideSet(val override: (() -> Unit)?): Event()
        class CharCounterSet(val maxChars: Int): Event()
        class EditTextFocusChangeRequested(val shouldHaveFocus: Boolean): Event()
        class TextSetExternally(val text: String): Event()
        class MediaSetExternally(val media: List<LsMedia>): Event()
        object ShouldAnimateMedia: Event()
    }
}
