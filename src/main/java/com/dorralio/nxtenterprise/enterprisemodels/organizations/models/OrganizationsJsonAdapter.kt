/*
 * Converts Organizations to and from a JSON object whose one known key, "organizations", holds an
 * array. The list adapter is built once from a parameterized List<Organization> type, so each
 * element goes through whatever adapter Moshi has for Organization. fromJson scans the keys and
 * constructs the result only after the object ends. toJson writes the same single key.
 */
package com.dorralio.nxtenterprise.enterprisemodels.organizations.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OrganizationsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Organizations>() {
  private val options: JsonReader.Options = JsonReader.Options.of("organizations")

  /**
   * newParameterizedType keeps the element type, which a lookup on the raw List::class.java would
   * lose.
   */
  private val listOfOrganizationAdapter: JsonAdapter<List<Organization>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Organization::class.java),
      emptySet(), "organizations")

  override fun toString(): String = "GeneratedJsonAdapter(${"Organizations"})"

  override fun fromJson(reader: JsonReader): Organizations {
    var organizations: List<Organization>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws at once, while an empty array yields an empty list.
          organizations = listOfOrganizationAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("organizations", "organizations", reader)
              }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, missingProperty throws rather than falling back to an empty list.
    return Organizations(
        organizations = organizations ?: throw Util.missingProperty("organizations",
            "organizations", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Organizations?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("organizations")
    listOfOrganizationAdapter.toJson(writer, value_.organizations)
    writer.endObject()
  }
}
