/*
 * View model for the options menu screen; it wraps the model and ignores every action.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import com.dorralio.nxtenterprise.displayui.VM

class OptionsMenuVM(model: OptionsMenuModel): VM<OptionsMenuScreen.Actions, OptionsMenuModel>(model) {
    override fun handleActions(action: OptionsMenuScreen.Actions) { when(action) { else -> Unit } }
}
