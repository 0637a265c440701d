package com.dorralio.nxtenterprise.eventbus

/**
 * Navigation requests made by the user. [BackPressed] is emitted when the user requests
 * backward navigation.
 */
open class NavigationEvent {
    /**
     * Open so other events can subclass it; BackPressed is one shared instance.
     */
    object BackPressed : NavigationEvent()
}
