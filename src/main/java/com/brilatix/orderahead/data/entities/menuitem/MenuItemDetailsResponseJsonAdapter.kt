/*
 * Reads and writes a wrapper object whose single JSON key "data" holds the details payload,
 * handing that value to Moshi's adapter for MenuItemDetailsData. fromJson tracks with one mask bit
 * whether "data" appeared and falls back to a reflective, default-applying constructor when it did
 * not. toJson always writes the key.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemDetailsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuItemDetailsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Obtained from the same Moshi instance, so the nested object is parsed by whatever adapter it
     * supplies for MenuItemDetailsData.
     */
    private val nullableMenuItemDetailsDataAdapter: JsonAdapter<MenuItemDetailsData?> =
        moshi.adapter(MenuItemDetailsData::class.java, emptySet(), "detailsData")

    @Volatile
    private var constructorRef: Constructor<MenuItemDetailsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemDetailsResponse)"

    override fun fromJson(reader: JsonReader): MenuItemDetailsResponse {
        reader.beginObject()
        var detailsData: MenuItemDetailsData? = null
        // A cleared bit marks a property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than "data" are discarded along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    detailsData = nullableMenuItemDetailsDataAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // Only bit 0 is ever cleared, so -2 means "data" was present, even if its value was null.
        if (mask == -2) {
            return MenuItemDetailsResponse(
                detailsData = detailsData,
            )
        }
        // Missing properties take their defaults through the synthetic constructor
        val localConstructor: Constructor<MenuItemDetailsResponse> = this.constructorRef
            ?: MenuItemDetailsResponse::class.java.getDeclaredConstructor(
                MenuItemDetailsData::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Reached only when "data" was absent: the mask stays -1, so bit 0 tells the constructor
        // to use the property's default.
        return localConstructor.newInstance(detailsData, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MenuItemDetailsResponse?) {
        if (value_ == null) {
            // Null values are refused here; callers that need them must wrap the adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableMenuItemDetailsDataAdapter.toJson(writer, value_.detailsData)
        writer.endObject()
    }
}
