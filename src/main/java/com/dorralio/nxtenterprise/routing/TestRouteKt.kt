/*
 * Builds a stub Screen over String actions and a Model, whose model, view model and subscription
 * all do nothing, for test routes to return.
 */
package com.dorralio.nxtenterprise.routing

import com.dorralio.nxtenterprise.displayui.Model
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.displayui.VM

fun getTestScreen(): Screen<String, Model> {
    val model = object : Model {
        override fun unsubscribeAll() {}
    }
    // Actions are ignored, so the screen reacts to nothing sent to it.
    val vm = object : VM<String, Model>(model) {
        override fun handleActions(action: String) {}
    }

    return object : Screen<String, Model>(vm, "hi") {
        override val layout: Int
            get() = 0

        override fun subscribeToModel(model: Model) {}
    }
}
