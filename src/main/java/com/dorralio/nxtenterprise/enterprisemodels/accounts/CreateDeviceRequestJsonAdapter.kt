/*
 * A Moshi adapter that reads and writes CreateDeviceRequest as a JSON object with the keys
 * deviceToken, sdkVersion and osType. fromJson walks the object's keys, maps each known key to its
 * index in options, and skips unknown keys. It rejects an explicit null value, and after the
 * object closes it rejects any of the three keys that never appeared. toJson writes all three keys
 * in a fixed order. Both string fields share one String adapter.
 */
package com.dorralio.nxtenterprise.enterprisemodels.accounts

import com.dorralio.nxtenterprise.utils.webutils.OsType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateDeviceRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateDeviceRequest>() {

  /**
   * The indices 0, 1 and 2 are the branch numbers in fromJson, so this order must match them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("deviceToken", "sdkVersion",
      "osType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceToken")

  private val osTypeAdapter: JsonAdapter<OsType> = moshi.adapter(OsType::class.java, emptySet(),
      "osType")

  override fun toString(): String = "GeneratedJsonAdapter(CreateDeviceRequest)"

  override fun fromJson(reader: JsonReader): CreateDeviceRequest {
    var deviceToken: String? = null
    var sdkVersion: String? = null
    var osType: OsType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for unknown keys, so for {"deviceToken":"a","extra":1} the "extra"
      // key and its value are skipped.
      when (reader.selectName(options)) {
        0 -> deviceToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceToken",
            "deviceToken", reader)
        1 -> sdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdkVersion",
            "sdkVersion", reader)
        2 -> osType = osTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osType",
            "osType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key, such as sdkVersion in the example above, throws here.
    return CreateDeviceRequest(
        deviceToken = deviceToken ?: throw Util.missingProperty("deviceToken", "deviceToken",
            reader),
        sdkVersion = sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdkVersion", reader),
        osType = osType ?: throw Util.missingProperty("osType", "osType", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateDeviceRequest?) {
    if (value == null) {
      // A null value is only accepted when the adapter is wrapped with nullSafe.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceToken")
    stringAdapter.toJson(writer, value.deviceToken)
    writer.name("sdkVersion")
    stringAdapter.toJson(writer, value.sdkVersion)
    writer.name("osType")
    osTypeAdapter.toJson(writer, value.osType)
    writer.endObject()
  }
}
