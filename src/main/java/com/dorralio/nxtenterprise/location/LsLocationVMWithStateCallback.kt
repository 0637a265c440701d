/*
 * Calls onStateChanged with the model after every handled action, and also whenever its map VM
 * reports a change.
 */
package com.dorralio.nxtenterprise.location

class LsLocationVMWithStateCallback(model: LsLocationModel, private val onStateChanged: (LsLocationModel) -> Unit): LsLocationVM(model) {

    override val mapVm: LsAbstractMapVM<*> = LsGoogleMapVMWithStateCallback(model.mapModel) {
        onStateChanged(model)
    }

    override fun handleActions(action: Actions) {
        super.handleActions(action)
        onStateChanged(model)
    }
}
