/*
 * Builds a Router for tests that knows exactly one URL and resolves it to a FeatureRoute whose
 * screen is a TestScreen and whose start hook does nothing.
 */
package com.dorralio.nxtenterprise.test

import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.routing.Route
import com.dorralio.nxtenterprise.routing.Router
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class TestRouter {
    companion object {
        fun generateRouter(url: String) = object : Router() {
            // Any other URL gives null, and args are ignored.
            override fun getFeatureRoute(route: Route, args: Any?): FeatureRoute<*>? = if (route.url == url) {
                object : FeatureRoute<NoArgs>(url) {
                    /**
                     * Each call builds a new screen, VM and model.
                     */
                    override suspend fun getScreen(): TestScreen = TestScreen(TestVM(TestScreen.TestModel()), url)

                    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {
                    }
                }
            } else null
        }
    }
}
