/*
 * View model for TestScreen that ignores every action it receives.
 */
package com.dorralio.nxtenterprise.test

import com.dorralio.nxtenterprise.displayui.VM

class TestVM(model: TestScreen.TestModel): VM<TestScreen.Action, TestScreen.TestModel>(model) {
    override fun handleActions(action: TestScreen.Action) {
    }
}
