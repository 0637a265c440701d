/*
 * Reads and writes MediaDescriptor as a flat JSON object with the keys mediaId, contentLength,
 * contentType and createdAt. Values are delegated to String, Int and Date adapters taken from
 * Moshi, and one String adapter serves both text fields. fromJson fills one nullable local per
 * key, in any order, and builds the object only after the whole object has been consumed. toJson
 * writes all four keys in a fixed order.
 */
package com.dorralio.nxtenterprise.enterprisemodels.media

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class MediaDescriptorJsonAdapter(moshi: Moshi) : JsonAdapter<MediaDescriptor>() {
    /**
     * The positions 0 to 3 returned by selectName map to the when branches in fromJson, so the two
     * lists must change together.
     */
    private val options = JsonReader.Options.of("mediaId", "contentLength", "contentType", "createdAt")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "mediaId")
    /**
     * An Int adapter is used for contentLength, so a JSON null there fails the check below instead
     * of producing a value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "contentLength")
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "createdAt")

    override fun toString(): String = "GeneratedJsonAdapter(MediaDescriptor)"

    override fun fromJson(reader: JsonReader): MediaDescriptor {
        var mediaId: String? = null
        var contentLength: Int? = null
        var contentType: String? = null
        var createdAt: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each branch rejects an explicit null at once; -1 marks a key not in options, and its
            // name and value are both skipped.
            when (reader.selectName(options)) {
                0 -> mediaId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("mediaId", "mediaId", reader)
                1 -> contentLength = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contentLength", "contentLength", reader)
                2 -> contentType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("contentType", "contentType", reader)
                3 -> createdAt = dateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("createdAt", "createdAt", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four keys are required. For example,
        // {"mediaId":"a","contentLength":3,"contentType":"t"} fails with missingProperty for
        // createdAt, and a repeated key keeps its last value.
        return MediaDescriptor(
                mediaId = mediaId ?: throw Util.missingProperty("mediaId", "mediaId", reader),
                contentLength = contentLength ?: throw Util.missingProperty("contentLength",
                        "contentLength", reader),
                contentType = contentType ?: throw Util.missingProperty("contentType",
                        "contentType", reader),
                createdAt = createdAt ?: throw Util.missingProperty("createdAt", "createdAt", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MediaDescriptor?) {
        // Passing null is refused; nullable values go through nullSafe() as the message says.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, and the order of the keys here does not affect reading, because
        // fromJson matches keys by name.
        writer.beginObject()
        writer.name("mediaId")
        stringAdapter.toJson(writer, value.mediaId)
        writer.name("contentLength")
        intAdapter.toJson(writer, value.contentLength)
        writer.name("contentType")
        stringAdapter.toJson(writer, value.contentType)
        writer.name("createdAt")
        dateAdapter.toJson(writer, value.createdAt)
        writer.endObject()
    }
}
