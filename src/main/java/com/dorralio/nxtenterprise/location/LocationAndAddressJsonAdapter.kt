/*
 * Converts LocationAndAddress to and from a JSON object that has "coordinates" and "address" keys.
 * Reading walks the keys in any order, delegates each value to a nested adapter, skips unknown
 * keys and requires coordinates. Writing always emits both keys, with address written as JSON null
 * when it is absent.
 */
package com.dorralio.nxtenterprise.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationAndAddressJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationAndAddress>() {
  /**
   * The order of the names fixes the indices that selectName returns: 0 means coordinates, 1 means
   * address.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "address")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "coordinates")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "address")

  override fun toString(): String = "GeneratedJsonAdapter(LocationAndAddress)"

  override fun fromJson(reader: JsonReader): LocationAndAddress {
    var coordinates: Location? = null
    var address: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for coordinates fails at once instead of being treated as missing.
        0 -> coordinates = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coordinates", "coordinates", reader)
        1 -> address = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing coordinates key throws here; a missing address key just leaves address null.
    return LocationAndAddress(
        coordinates = coordinates ?: throw Util.missingProperty("coordinates", "coordinates", reader),
        address = address
    )
  }

  override fun toJson(writer: JsonWriter, value: LocationAndAddress?) {
    if (value == null) {
      // A null root value is rejected; only a nullSafe() wrapper can write JSON null.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    locationAdapter.toJson(writer, value.coordinates)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value.address)
    writer.endObject()
  }
}
