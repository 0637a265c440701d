package com.dorralio.livesafesdk.rest.converters

import com.dorralio.livesafesdk.tip.TipType
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * A tip type goes to the server as its bare id, e.g. "eventTypeId": 13.
 */
class TipTypeSerializer : JsonSerializer<TipType> {
    override fun serialize(src: TipType, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(src.value)
}
