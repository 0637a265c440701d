/*
 * Serves the attachments URL. When started, it builds an AttachmentScreen from the route's args
 * and adds it to the activity.
 */
package com.dorralio.nxtenterprise.media

import com.dorralio.nxtenterprise.animation.EntryTransition
import com.dorralio.nxtenterprise.displayui.Screen
import com.dorralio.nxtenterprise.routing.FeatureRoute
import com.dorralio.nxtenterprise.utils.LsActivityWrapper

class AttachmentRoute : FeatureRoute<AttachmentScreen.AttachmentArgs>(
    url = "zensarix://attachments"
) {
    override suspend fun onStartCalled(activityWrapper: LsActivityWrapper<*>) {
        activityWrapper.addScreen(getScreen())
    }

    override suspend fun getScreen(): Screen<*, *> {
        val screenModel = AttachmentScreen.AttachmentScreenModel()
        // Args may be absent. In that case only the back label is set to "Back", and the media
        // list and callback keep the model's defaults.
        val args: AttachmentScreen.AttachmentArgs? = argsWR?.get()
        if (args != null) {
            screenModel.backText = args.backText
            screenModel.mediaList.push(args.mediaList)
            screenModel.mediaListCallback = args.mediaListCallback
        } else {
            screenModel.backText = "Back"
        }

        return AttachmentScreen(screenModel).apply {
            // The args are read again here, and EntryTransition.None is used when the args or
            // their transition are missing.
            entryTransition = (argsWR?.get()?.entryTransition) ?: EntryTransition.None
        }
    }
}
