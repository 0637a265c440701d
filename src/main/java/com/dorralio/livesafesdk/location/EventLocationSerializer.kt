/*
 * Gson serializer that builds the location-update body from the tracked event ids and one Android
 * Location fix, copying only four fields of the fix.
 */
package com.dorralio.livesafesdk.location

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * {"eventIds":[..],"location":{"latitude","longitude","accuracy","dateCreated" (s)}}: the Android
 * Location is written by hand rather than by reflection.
 */
class EventLocationSerializer : JsonSerializer<LocationWebService.EventLocation> {
    override fun serialize(src: LocationWebService.EventLocation, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val ids = JsonArray()
        // Each tracked event id becomes one array element in list order; an empty list gives an
        // empty array.
        src.trackedEvents.forEach { ids.add(it) }
        val location = JsonObject().apply {
            addProperty("latitude", src.location.latitude)
            addProperty("longitude", src.location.longitude)
            addProperty("accuracy", src.location.accuracy)
            // Location.time is in milliseconds, so integer division truncates to whole seconds,
            // e.g. 1700000000999 becomes 1700000000.
            addProperty("dateCreated", src.location.time / 1000)
        }
        return JsonObject().apply {
            add("eventIds", ids)
            add("location", location)
        }
    }
}
