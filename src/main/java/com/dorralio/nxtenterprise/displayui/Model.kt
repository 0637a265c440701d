package com.dorralio.nxtenterprise.displayui

/**
 * The state behind a [Screen]. A screen subscribes to it on enter; [unsubscribeAll] drops those
 * subscriptions on leave.
 */
interface Model {
    fun unsubscribeAll()
}
