/*
 * Reads and writes EnterpriseResponse as a JSON object whose one known key, enterprise, is handed
 * to the ApiEnterprise adapter obtained from Moshi.
 */
package com.dorralio.nxtenterprise.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EnterpriseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EnterpriseResponse>() {

  /**
   * selectName returns 0 for enterprise and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enterprise")

  private val apiEnterpriseAdapter: JsonAdapter<ApiEnterprise> = moshi.adapter<ApiEnterprise>(ApiEnterprise::class.java,
      emptySet(), "enterprise")

  override fun fromJson(reader: JsonReader): EnterpriseResponse {
    var enterprise: ApiEnterprise? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here at once; if the key repeats, the last value wins.
        0 -> enterprise = apiEnterpriseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enterprise",
              "enterprise", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing enterprise key throws only after the whole object has been read.
    return EnterpriseResponse(
        enterprise = enterprise ?: throw Util.missingProperty("enterprise", "enterprise", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EnterpriseResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enterprise")
    apiEnterpriseAdapter.toJson(writer, value.enterprise)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EnterpriseResponse)"
}
