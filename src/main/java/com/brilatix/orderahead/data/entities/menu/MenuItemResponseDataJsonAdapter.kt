/*
 * Converts MenuItemResponseData, a nullable category plus a nullable checksum string, to and from
 * JSON. fromJson records which of the two keys appeared in mask0. It builds the object directly
 * when both appeared, and otherwise through the cached defaults constructor. toJson writes
 * category then checksum.
 */
package com.brilatix.orderahead.data.entities.menu

import com.brilatix.orderahead.data.entities.category.Category
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemResponseDataJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItemResponseData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("category", "checksum")

    /**
     * The category value is delegated to whatever adapter the Moshi instance provides for
     * Category, so this adapter only reads and writes the surrounding object.
     */
    private val nullableCategoryAdapter: JsonAdapter<Category?> =
            moshi.adapter(Category::class.java, emptySet(), "category")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "checksum")

    @Volatile
    private var constructorRef: Constructor<MenuItemResponseData>? = null

    override fun fromJson(reader: JsonReader): MenuItemResponseData {
        var category: Category? = null
        var checksum: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch 0 clears bit 1 and branch 1 clears bit 2, matching the order of the options
            // table. A repeated key overwrites the earlier value and clears the same bit again.
            when (reader.selectName(options)) {
                0 -> {
                    category = nullableCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    checksum = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, JSON with only checksum leaves mask0 at 0xfffffffd. That fails this test,
        // and the defaults constructor fills category.
        if (mask0 == 0xfffffffc.toInt()) {
            return MenuItemResponseData (category, checksum)
        } else {
            // Some fields were absent: the defaults constructor fills them from the bit mask
            val localConstructor: Constructor<MenuItemResponseData> = this.constructorRef ?:
                MenuItemResponseData::class.java.getDeclaredConstructor(Category::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            return localConstructor.newInstance(
                category, checksum, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MenuItemResponseData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, even when their values are null.
        writer.beginObject()
        writer.name("category")
        nullableCategoryAdapter.toJson(writer, value.category)
        writer.name("checksum")
        nullableStringAdapter.toJson(writer, value.checksum)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MenuItemResponseData)"
}
