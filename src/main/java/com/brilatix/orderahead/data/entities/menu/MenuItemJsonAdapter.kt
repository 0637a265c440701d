/*
 * Converts MenuItem to and from a JSON object with six keys: an id, a list of parent ids, a
 * display order, a nested display-info object, a status and a price. fromJson reads the keys in
 * one pass, stores each value and clears one bit of mask0 per key present. If every key was found,
 * it calls the plain constructor. Otherwise it calls the defaults constructor cached in
 * constructorRef, so the missing properties take their declared defaults. toJson writes all six
 * keys in the same order as the options table.
 */
package com.brilatix.orderahead.data.entities.menu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItem>() {
    /**
     * The position of each key fixes its branch and mask bit in fromJson: id is bit 1, parent_ids
     * 2, display_order 4, display_info 8, status 0x10 and price 0x20. Renaming or adding a key
     * means changing all three places together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "parent_ids",
        "display_order", "display_info", "status", "price")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                emptySet(), "parentIds")

    /**
     * This one adapter serves both display_order and price. It is built for the boxed Integer
     * type, so a JSON null decodes to null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "displayOrder")

    /**
     * The nested display_info object is delegated to whatever adapter this Moshi instance resolves
     * for MenuItemDisplayInfo. Its defaults handling applies inside that object separately.
     */
    private val nullableMenuItemDisplayInfoAdapter: JsonAdapter<MenuItemDisplayInfo?> =
            moshi.adapter(MenuItemDisplayInfo::class.java, emptySet(), "displayInfo")

    @Volatile
    private var constructorRef: Constructor<MenuItem>? = null

    override fun fromJson(reader: JsonReader): MenuItem {
        var id: String? = null
        var parentIds: List<String>? = null
        var displayOrder: Int? = null
        var displayInfo: MenuItemDisplayInfo? = null
        var status: String? = null
        var price: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    parentIds = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    displayOrder = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    displayInfo = nullableMenuItemDisplayInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    price = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an item without status and price ends with mask0 equal to 0xffffffc0 plus
        // 0x10 and 0x20, which is 0xfffffff0. That fails this test, and the defaults constructor
        // supplies status and price.
        if (mask0 == 0xffffffc0.toInt()) {
            return MenuItem (id, parentIds, displayOrder, displayInfo, status, price)
        } else {
            // Some fields were absent: the defaults constructor fills them from the bit mask
            val localConstructor: Constructor<MenuItem> = this.constructorRef ?:
                MenuItem::class.java.getDeclaredConstructor(String::class.java,
                        List::class.java, Int::class.javaObjectType,
                        MenuItemDisplayInfo::class.java, String::class.java,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            return localConstructor.newInstance(
                id, parentIds, displayOrder, displayInfo,
                status, price, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MenuItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. Whether a null name and value actually
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("parent_ids")
        nullableListOfStringAdapter.toJson(writer, value.parentIds)
        writer.name("display_order")
        nullableIntAdapter.toJson(writer, value.displayOrder)
        writer.name("display_info")
        nullableMenuItemDisplayInfoAdapter.toJson(writer, value.displayInfo)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value.status)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value.price)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MenuItem)"
}
