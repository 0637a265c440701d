/*
 * Converts OrganizationRequest to and from a JSON object with the single key "id", handing the
 * UUID value to whatever adapter the Moshi instance supplies for UUID. Reading collects the field
 * while scanning the object's keys and builds the result only after the object ends. Writing emits
 * the key and then its value.
 */
package com.dorralio.nxtenterprise.enterprisemodels.organizations.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.UUID

class OrganizationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OrganizationRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(${"OrganizationRequest"})"

  override fun fromJson(reader: JsonReader): OrganizationRequest {
    var id: UUID? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "id" and -1 for any other key. For -1, both the name and its
      // value are skipped.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "id" throws here. It does not leave the field unset.
          id = uUIDAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("id", "id", reader)
              }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "id" appears twice, the last value wins. If it never appears, missingProperty throws
    // instead of building the object.
    return OrganizationRequest(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OrganizationRequest?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    uUIDAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
