/*
 * Turns a push data map into a PushType plus a JSON value, and yields a NONE push if parsing
 * fails.
 */
package com.dorralio.nxtenterprise.notifications

import org.json.JSONObject

class LsPush(
    val type: PushType,
    val valueString: String = "{}"
) {

    /**
     * This is parsed in the constructor, so malformed valueString throws there, and from() catches
     * it.
     */
    val valueAsJson = JSONObject(valueString)

    companion object {

        fun from(map: Map<String, String>): LsPush {
            return try {
                LsPush(
                    type = map["type"].toPushType(),
                    valueString = map["value"] ?: "{}"
                )
            } catch (e: Exception) {
                LsPush(type = PushType.NONE)
            }
        }
    }
}
