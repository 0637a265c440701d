/*
 * Converts MenuItemResponse, whose single property responseData comes from the JSON key data.
 * fromJson skips every other key and builds the object directly when data appeared. When data is
 * absent, it goes through the defaults constructor cached in constructorRef. toJson writes the
 * data key back.
 */
package com.brilatix.orderahead.data.entities.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemResponse>() {
    /**
     * The JSON key data maps to the property responseData, so the key and the property name
     * differ.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableMenuItemResponseDataAdapter: JsonAdapter<MenuItemResponseData?> =
            moshi.adapter(MenuItemResponseData::class.java, emptySet(), "responseData")

    @Volatile
    private var constructorRef: Constructor<MenuItemResponse>? = null

    override fun fromJson(reader: JsonReader): MenuItemResponse {
        var responseData: MenuItemResponseData? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    responseData = nullableMenuItemResponseDataAdapter.fromJson(reader)
                    // Clearing bit 1 means a present key is used as given, even when its value is
                    // JSON null.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an empty object {} leaves mask0 at -1, which fails this test. The defaults
        // constructor then takes responseData from its declared default.
        if (mask0 == 0xfffffffe.toInt()) {
            return MenuItemResponse (responseData)
        } else {
            // The field was absent: the defaults constructor fills it from the bit mask
            val localConstructor: Constructor<MenuItemResponse> = this.constructorRef ?:
                MenuItemResponse::class.java.getDeclaredConstructor(MenuItemResponseData::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // The trailing null fills the marker parameter that the defaults constructor requires.
            return localConstructor.newInstance(
                responseData, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MenuItemResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableMenuItemResponseDataAdapter.toJson(writer, value.responseData)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemResponse)"
}
