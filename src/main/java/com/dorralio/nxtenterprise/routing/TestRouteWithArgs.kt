/*
 * Route at the literal url testRouteWithArgs; RouterWithInlineFun creates it only when its
 * predicate accepts the args.
 */
package com.dorralio.nxtenterprise.routing

import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class TestRouteWithArgs : FeatureRoute<TestArgs>(
        "testRouteWithArgs"
) {
    override suspend fun getScreen(): Screen<*, *>? {
        return getTestScreen()
    }

    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {}
}
