/*
 * Converts MenuItemDisplayInfo to and from a JSON object whose four nullable string fields share
 * one string adapter. fromJson reads the keys in one pass and clears one bit of mask0 for each key
 * it finds. If all four keys were found, it calls the plain constructor. Otherwise it uses the
 * defaults constructor, which is looked up once and kept in constructorRef. toJson writes the same
 * four keys in a fixed order.
 */
package com.brilatix.orderahead.data.entities.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemDisplayInfoJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemDisplayInfo>() {
    /**
     * The index of each key here sets its when branch and its mask bit in fromJson: title is 0 and
     * bit 1, description_1 is 1 and bit 2, image_1 is 2 and bit 4, image_2 is 3 and bit 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description_1",
        "image_1", "image_2")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "title")

    @Volatile
    private var constructorRef: Constructor<MenuItemDisplayInfo>? = null

    override fun fromJson(reader: JsonReader): MenuItemDisplayInfo {
        var title: String? = null
        var description1: String? = null
        var image1: String? = null
        var image2: String? = null
        // mask0 starts with every bit set. A present key clears its bit even when its value is
        // JSON null, so an explicit null stays null and is not replaced by the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    description1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    image1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    image2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Keys not in the options table give -1 and are skipped along with their whole
                    // value, however deeply it nests.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, with only title and image_1 present, mask0 becomes 0xfffffffa. That fails
        // this test, and the bits 2 and 8 that are still set make the defaults constructor fill
        // description1 and image2.
        if (mask0 == 0xfffffff0.toInt()) {
            return MenuItemDisplayInfo (title, description1, image1, image2)
        } else {
            // Some fields were absent: the defaults constructor fills them from the bit mask
            val localConstructor: Constructor<MenuItemDisplayInfo> = this.constructorRef ?:
                MenuItemDisplayInfo::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            return localConstructor.newInstance(
                title, description1, image1, image2,
                mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MenuItemDisplayInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("description_1")
        nullableStringAdapter.toJson(writer, value.description1)
        writer.name("image_1")
        nullableStringAdapter.toJson(writer, value.image1)
        writer.name("image_2")
        nullableStringAdapter.toJson(writer, value.image2)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemDisplayInfo)"
}
