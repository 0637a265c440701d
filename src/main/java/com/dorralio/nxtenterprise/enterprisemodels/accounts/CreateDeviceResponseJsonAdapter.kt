/*
 * Converts CreateDeviceResponse to and from a JSON object with the keys "id" and "dateCreated",
 * handing each value to the UUID and Date adapters taken from the supplied Moshi instance. Reading
 * accepts the keys in any order, skips unknown keys, and rejects a value that is null or absent.
 */
package com.dorralio.nxtenterprise.enterprisemodels.accounts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date
import java.util.UUID

class CreateDeviceResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CreateDeviceResponse>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the 0 and 1
     * branches in fromJson.
     */
    private val options = JsonReader.Options.of(
        "id",
        "dateCreated")

    /**
     * No annotations are passed, so Moshi supplies the plain adapter it has for UUID.
     */
    private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "dateCreated")

    override fun toString(): String = "GeneratedJsonAdapter(CreateDeviceResponse)"

    override fun fromJson(reader: JsonReader): CreateDeviceResponse {
        var id: UUID? = null
        var dateCreated: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unlisted name yields -1, so input such as {"id":…, "extra":1} still parses.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, which is separate from a key that never
                // appears; that case is checked after endObject.
                0 -> id = uUIDAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> dateCreated = dateAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("dateCreated", "dateCreated", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws missingProperty; if a key
        // repeats, the last value read wins.
        return CreateDeviceResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                dateCreated = dateCreated ?: throw Util.missingProperty("dateCreated",
                        "dateCreated", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateDeviceResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        uUIDAdapter.toJson(writer, value.id)
        writer.name("dateCreated")
        dateAdapter.toJson(writer, value.dateCreated)
        writer.endObject()
    }
}
