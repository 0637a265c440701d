/*
 * Reads and writes a two-property object whose JSON keys are "item" and "checksum", passing the
 * item to Moshi's adapter for MenuItem and the checksum to its String adapter. fromJson walks the
 * object's names and records in a bit mask which properties appeared. It then builds the value
 * with the plain constructor, or with a reflective constructor that applies defaults when a key
 * was absent. toJson always writes both keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemDetailsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuItemDetailsData>() {

    /**
     * The index order here must match the when branches in fromJson: 0 is "item" and 1 is
     * "checksum".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item", "checksum")

    private val nullableMenuItemAdapter: JsonAdapter<MenuItem?> =
        moshi.adapter(MenuItem::class.java, emptySet(), "menuItem")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "checksum")

    /**
     * Looked up on the first read that misses a key and reused after that; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<MenuItemDetailsData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemDetailsData)"

    override fun fromJson(reader: JsonReader): MenuItemDetailsData {
        reader.beginObject()
        var menuItem: MenuItem? = null
        var checksum: String? = null
        // A cleared bit marks a property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are dropped along with their values rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // default.
                    menuItem = nullableMenuItemAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    checksum = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // Starting from -1, clearing bits 0 and 1 gives -4, so this holds only when both keys were
        // seen; a repeated key just overwrites the earlier value.
        if (mask == -4) {
            return MenuItemDetailsData(
                menuItem = menuItem,
                checksum = checksum,
            )
        }
        // Missing properties take their defaults through the synthetic constructor
        val localConstructor: Constructor<MenuItemDetailsData> = this.constructorRef
            ?: MenuItemDetailsData::class.java.getDeclaredConstructor(
                MenuItem::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Set bits in the mask tell the constructor which parameters to replace with defaults; for
        // example, only "checksum" present leaves mask -3, so bit 0 stays set and the item
        // defaults.
        return localConstructor.newInstance(menuItem, checksum, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MenuItemDetailsData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        nullableMenuItemAdapter.toJson(writer, value_.menuItem)
        writer.name("checksum")
        nullableStringAdapter.toJson(writer, value_.checksum)
        writer.endObject()
    }
}
