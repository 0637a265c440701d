package com.dorralio.nxtenterprise.animation

/**
 * When leaving any screen, we need some transition information
 */
sealed class ExitTransition {
    /**
     * Exits carry no duration or hierarchy, unlike EntryTransition.Single.
     */
    object AnimateUpAndOut : ExitTransition()
    object SlideOutToLeft : ExitTransition()
    object SlideOutToRight : ExitTransition()
}
