package com.dorralio.nxtenterprise.displayui

/**
 * Ui Manager has two states that drive its behavior: the activity is started or stopped. If started, add-backstack calls
 * result in displaying the latest screen on the backstack; if stopped, the views are cleared out and will be reconstituted
 * when the activity is started again
 */
sealed class UiManagerState {
    object ActivityStarted : UiManagerState()
    /**
     * Initial state, also set after views are torn down in notifyForegroundOfLeave.
     */
    object ActivityStopped : UiManagerState()
}
