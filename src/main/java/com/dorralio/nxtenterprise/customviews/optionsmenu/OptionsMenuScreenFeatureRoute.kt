/*
 * Builds the options menu screen from the route's arguments and adds it to the activity when the
 * route starts. getScreen copies the args into a new OptionsMenuModel, wraps it in OptionsMenuVM
 * and OptionsMenuScreen, and sets the entry transition.
 */
package com.dorralio.nxtenterprise.customviews.optionsmenu

import com.dorralio.nxtenterprise.animation.EntryTransition
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.utils.LsActivityWrapper
import java.lang.ref.WeakReference

class OptionsMenuScreenFeatureRoute: FeatureRoute<OptionsMenuArgs>("zensarix://optionsmenu") {
    override suspend fun getScreen(): Screen<*, *> {
        val menuModel = OptionsMenuModel()
        val args = argsWR?.get()
        menuModel.title = args?.title
        menuModel.buttons = args?.buttons ?: arrayListOf()
        // Throws if no args are available; the listener is kept only through a WeakReference.
        menuModel.clickListener = WeakReference(args!!.clickListener)
        menuModel.overrideContentDescriptionForTitle = args.overrideContentDescriptionForTitle

        val screen: Screen<OptionsMenuScreen.Actions, OptionsMenuModel> = OptionsMenuScreen(OptionsMenuVM(menuModel))
        screen.entryTransition = args.transition ?: EntryTransition.None

        return screen
    }

    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {
        activityWrapper.addScreen(getScreen())
    }
}
