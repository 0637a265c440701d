/*
 * Maps the textEntryTest URL to a TextEntryTestScreen, and when started adds a screen built
 * through getScreen to the activity wrapper.
 */
package com.dorralio.nxtenterprise.customviews.textentry.testscreen

import com.dorralio.annotations.NoArgs
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class TextEntryTestRoute : FeatureRoute<NoArgs>("zensarix://textEntryTest") {

  companion object {
    const val url = "zensarix://textEntryTest"
  }

  /**
   * Each call builds a new screen instance.
   */
  override suspend fun getScreen(): Screen<*, *> = TextEntryTestScreen()

  override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {
    activityWrapper.addScreen(getScreen())
  }

}
