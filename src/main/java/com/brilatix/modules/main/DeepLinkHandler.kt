package com.brilatix.modules.main

import org.json.JSONObject

/**
 * Takes a deep link that reaches the running app (the main shell sets one on its activity).
 */
interface DeepLinkHandler {
    fun onDeepLinkReceived(deepLinkModel: JSONObject?)
}
