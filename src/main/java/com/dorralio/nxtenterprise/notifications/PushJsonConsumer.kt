package com.dorralio.nxtenterprise.notifications

import org.json.JSONObject

/**
 * An interface that can be implemented by data classes in order to fill them from a
 * JSONObject
 */
interface PushJsonConsumer {
    /**
     * Fills the implementing object's own fields in place; nothing is returned.
     */
    fun consumeJson(jsonObject: JSONObject)
}
