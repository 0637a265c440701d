/*
 * Converts ChatMedia to and from a JSON object with the keys uri, mediaId and mediaContentType,
 * using adapters that Moshi resolves for Uri and String. Reading matches each key to its index in
 * options, skips unknown keys and requires mediaContentType. Writing emits all three keys in a
 * fixed order.
 */
package com.dorralio.nxtenterprise.media

import android.net.Uri
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated json adapter for chat media.
 */
class ChatMediaJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMedia>() {
  /**
   * The index of each name here is the case number that selectName returns in fromJson, so the
   * order must match the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uri", "mediaId", "mediaContentType")
  private val nullableUriAdapter: JsonAdapter<Uri?> = moshi.adapter(Uri::class.java,
      emptySet(), "uri")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mediaId")
  /**
   * This adapter may still return null; fromJson turns that into an error, because
   * mediaContentType is not nullable.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mediaContentType")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ChatMedia").append(')') }

  /**
   * An explicit null for mediaContentType throws unexpectedNull, while a missing key throws
   * missingProperty. A missing uri or mediaId stays null.
   */
  override fun fromJson(reader: JsonReader): ChatMedia {
    var uri: Uri? = null
    var mediaId: String? = null
    var mediaContentType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uri = nullableUriAdapter.fromJson(reader)
        1 -> mediaId = nullableStringAdapter.fromJson(reader)
        2 -> mediaContentType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaContentType", "mediaContentType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value are both consumed, so the next loop iteration starts at the
          // following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatMedia(
      uri = uri,
      mediaId = mediaId,
      mediaContentType = mediaContentType ?: throw
          Util.missingProperty("mediaContentType", "mediaContentType", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: ChatMedia?) {
    // Null input is refused here; callers that need to write null must use nullSafe(), as the
    // message says.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uri")
    nullableUriAdapter.toJson(writer, value.uri)
    writer.name("mediaId")
    nullableStringAdapter.toJson(writer, value.mediaId)
    writer.name("mediaContentType")
    stringAdapter.toJson(writer, value.mediaContentType)
    writer.endObject()
  }
}
