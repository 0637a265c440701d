/*
 * Converts ErrorReason to and from a JSON object with one required string field, "reason", using a
 * String adapter taken from the supplied Moshi. Reading matches each name against a prebuilt
 * options table and skips unknown names with their values. It fails if "reason" is null or absent.
 * Writing emits only that one field and rejects a null value.
 */
package com.dorralio.nxtenterprise

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RemoveExplicitTypeArguments", "NAME_SHADOWING", "LocalVariableName", "FunctionName",
    "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
class ErrorReasonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ErrorReason>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reason")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reason")

  override fun fromJson(reader: JsonReader): ErrorReason {
    var reason: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the option's index, which is 0 for "reason", or -1 for any other name.
      when (reader.selectName(options)) {
        0 -> reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason",
            "reason", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "reason" is detected only after endObject, so input such as {} fails here rather
    // than inside the loop.
    return ErrorReason(
        reason = reason ?: throw Util.missingProperty("reason", "reason", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ErrorReason?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reason")
    stringAdapter.toJson(writer, value.reason)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ErrorReason").append(')') }
}
