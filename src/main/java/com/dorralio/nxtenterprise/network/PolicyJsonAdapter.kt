/*
 * Moshi adapter that reads and writes a Policy as a JSON object with one required action string
 * and skips every other key while reading.
 */
package com.dorralio.nxtenterprise.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
class PolicyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Policy>() {
  private val options: JsonReader.Options = JsonReader.Options.of("action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
      "action")


  override fun toString(): String = "GeneratedJsonAdapter(Policy)"

  override fun fromJson(readerIn: JsonReader): Policy {
    var action: String? = null
    readerIn.beginObject()
    while (readerIn.hasNext()) {
      // selectName gives 0 for action and -1 for any other key. For example, with
      // {"x":1,"action":"read"} it skips x and then reads read.
      when (readerIn.selectName(this.options)) {
        // An explicit null fails at once, while a missing key fails only after the whole object
        // has been read.
        0 -> action = this.stringAdapter.fromJson(readerIn) ?: throw Util.unexpectedNull("action",
            "action", readerIn)
        -1 -> {
          // Unknown name, skip it.
          readerIn.skipName()
          // The value has to be skipped as well as the name, or the reader would stop partway
          // through the entry.
          readerIn.skipValue()
        }
      }
    }
    readerIn.endObject()
    return Policy(
        action = action ?: throw Util.missingProperty("action", "action", readerIn)
    )
  }

  override fun toJson(writerOut: JsonWriter, value: Policy?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writerOut.beginObject()
    writerOut.name("action")
    this.stringAdapter.toJson(writerOut, value.action)
    writerOut.endObject()
  }
}
