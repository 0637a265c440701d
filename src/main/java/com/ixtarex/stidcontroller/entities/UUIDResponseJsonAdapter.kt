/*
 * Converts UUIDResponse to and from a JSON object with the keys "UUID" and "ServerName". fromJson
 * matches each key by its index in options and records in a bitmask whether serverName was read.
 * That mask decides between the primary constructor and a reflective default-argument constructor,
 * which is cached in constructorRef. toJson writes both keys in a fixed order.
 */
package com.ixtarex.stidcontroller.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class UUIDResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UUIDResponse>() {
  /**
   * selectName returns the index in this list, so the when branches 0 and 1 depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("UUID", "ServerName")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  @Volatile
  private var constructorRef: Constructor<UUIDResponse>? = null

  public override fun toString(): String = buildString("GeneratedJsonAdapter(UUIDResponse)".length) {
      append("GeneratedJsonAdapter(UUIDResponse)")
  }

  public override fun fromJson(reader: JsonReader): UUIDResponse {
    var uuid: String? = null
    var serverName: String? = null
    // All bits start set; reading serverName clears bit 1 (value 2), so -1 means it was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "UUID", reader)
        }
        1 -> {
          serverName = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("serverName", "ServerName", reader)
          // Clear the bit of serverName, which has a default value
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with only bit 1 cleared. For {"UUID":"a"} the mask stays -1, so the else
    // branch runs and serverName gets its default value.
    if (mask0 == 0xfffffffd.toInt()) {
      // serverName was read, so the primary constructor can be used
      return UUIDResponse(
          uuid = uuid ?: throw Util.missingProperty("uuid", "UUID", reader),
          serverName = serverName as String
      )
    } else {
      // The reflective lookup runs once and is then reused; @Volatile lets other threads see the
      // cached value, and two threads racing only repeat the lookup.
      val localConstructor: Constructor<UUIDResponse> = this.constructorRef ?:
          UUIDResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults; serverName is
      // null here.
      return localConstructor.newInstance(
          uuid ?: throw Util.missingProperty("uuid", "UUID", reader),
          serverName,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UUIDResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("UUID")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("ServerName")
    stringAdapter.toJson(writer, value_.serverName)
    writer.endObject()
  }
}
