/*
 * Hands every deep link payload, including null, unchanged to the fragment's presenter, which
 * decides how to handle it.
 */
package com.brilatix.modules.main.view

import com.brilatix.modules.main.DeepLinkHandler
import org.json.JSONObject

class MainFragmentDeepLinkHandler(private val fragment: MainFragment) : DeepLinkHandler {

    override fun onDeepLinkReceived(deepLinkModel: JSONObject?) {
        fragment.presenter.handleDeepLink(deepLinkModel)
    }

}
