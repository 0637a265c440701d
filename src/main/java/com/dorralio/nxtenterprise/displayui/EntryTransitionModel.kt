package com.dorralio.nxtenterprise.displayui

/**
 * A [Model] whose screen plays its entry transition on the next enter while
 * [shouldShowEntryTransition] is set; [Screen.enterScreen] clears it once played.
 */
abstract class EntryTransitionModel : Model {
    var shouldShowEntryTransition: Boolean = true
}
