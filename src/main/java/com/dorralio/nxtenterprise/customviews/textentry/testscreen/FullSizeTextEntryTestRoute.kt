/*
 * Route without arguments for the url in its companion; when started, it builds a
 * FullSizeTextEntryTestScreen through getScreen and adds it to the activity's UI manager.
 */
package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class FullSizeTextEntryTestRoute : FeatureRoute<NoArgs>(url = url) {

    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {
        activityWrapper.uiManager.addScreen(getScreen())
    }

    override suspend fun getScreen(): Screen<*, *> {
        return FullSizeTextEntryTestScreen()
    }

    companion object {
        /**
         * FullSizeTextEntryTestScreen passes this same constant as its url, so the route and the
         * screen share one value.
         */
        const val url = "zensarix://fullSizeTextEntryTest"
    }

}
