/*
 * Route whose getScreen returns the stub from getTestScreen and whose start hook does nothing.
 */
package com.dorralio.nxtenterprise.routing

import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

/**
 * The url is a fixed pattern; quux and bar values are not inserted into it.
 */
open class TestRoute(
        val quux: Int,
        val bar: String
) : FeatureRoute<NoArgs>("foo/bar:String/baz/quux:Int") {

    var what: Int? = null
    var which: String? = null

    override suspend fun getScreen(): Screen<*, *>? {
        return getTestScreen()
    }

    /**
     * Empty, so start only applies any back stack option and runs the callback.
     */
    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {

    }
}
