/*
 * Screen for tests with an empty model and action type, a fixed layout and no subscriptions, so it
 * can be built without real data.
 */
package com.dorralio.nxtenterprise.test

import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.displayui.Model
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.displayui.VM

class TestScreen(vm: VM<Action, TestModel>, override val url: String = "fakeUrl") : Screen<TestScreen.Action,
    TestScreen.TestModel>(vm, url) {

    class TestModel : Model {
        override fun unsubscribeAll() {
        }
    }

    class Action

    override fun subscribeToModel(model: TestModel) {}
    override val layout: Int = R.layout.test_screen

    companion object {
        /**
         * Uses the default url.
         */
        fun getScreen() = TestScreen(TestVM(TestModel()))
    }
}
