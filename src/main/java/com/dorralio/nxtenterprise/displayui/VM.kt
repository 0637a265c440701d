package com.dorralio.nxtenterprise.displayui

import com.zensarix.androidannotations.OpenForTesting

/**
 * NXT Enterprise View Model.
 *
 * @param ACTION The actions this VM supports.
 * @param MODEL The backing model for this VM
 *
 * @property handleActions Handle each action that comes through [ACTION]. The backing [MODEL] is
 * accessed via [model].
 */
@OpenForTesting
abstract class VM<in ACTION, MODEL: Model>(open val model: MODEL) {
    abstract fun handleActions(action: ACTION)
    /**
     * Delegates to the backing model; the model reference itself is still held afterwards.
     */
    fun unsubscribeModel() = model.unsubscribeAll()
}
