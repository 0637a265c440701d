/*
 * Route without arguments that, when started, builds a TextEntryBarTestScreen through getScreen
 * and adds it with the activity wrapper's own addScreen, where the full-size test route goes
 * through uiManager.
 */
package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class TextEntryBarTestRoute : FeatureRoute<NoArgs>(url = url) {

    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {
        activityWrapper.addScreen(getScreen())
    }

    override suspend fun getScreen(): Screen<*, *> {
        return TextEntryBarTestScreen()
    }

    companion object {
        const val url = "zensarix://textEntryBarTest"
    }

}
