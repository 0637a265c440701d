/*
 * Runs the parent's action handling, then calls onStateChanged after every action, whichever
 * branch handled it.
 */
package com.dorralio.nxtenterprise.location

class LsGoogleMapVMWithStateCallback(model: LsGoogleMapModel, val onStateChanged: () -> Unit) : LsGoogleMapVM(model) {
    override fun handleActions(action: LsAbstractMapView.Actions) {
        super.handleActions(action)
        onStateChanged()
    }
}
