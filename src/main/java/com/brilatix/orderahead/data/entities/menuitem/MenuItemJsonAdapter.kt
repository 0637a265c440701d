/*
 * Converts a menu entry between its snake_case JSON form and MenuItem, mapping eight keys such as
 * "parent_ids", "display_order" and "addon_groups" to their properties. Each property is read
 * through a nullable Moshi adapter fetched once at construction. Display info, status and addon
 * groups go to whatever adapters Moshi provides for those types. fromJson clears one mask bit per
 * key it meets and uses the direct constructor only when all eight were seen; otherwise a cached
 * reflective constructor fills in defaults. toJson writes all eight keys in the options order.
 */
package com.brilatix.orderahead.data.entities.menuitem

import com.brilatix.orderahead.data.entities.MenuStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuItem>() {

    /**
     * Positions 0 to 7 line up with the when branches and with mask bits 1 through 128, so
     * reordering one means reordering all.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "parent_ids", "display_order",
        "display_info", "status", "price", "addons", "addon_groups")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "parentIds")

    /**
     * Shared by "display_order" and "price"; a non-integral number in either makes the read fail.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "displayOrder")

    private val nullableDisplayInfoAdapter: JsonAdapter<DisplayInfo?> =
        moshi.adapter(DisplayInfo::class.java, emptySet(), "displayInfo")

    private val nullableMenuStatusAdapter: JsonAdapter<MenuStatus?> =
        moshi.adapter(MenuStatus::class.java, emptySet(), "status")

    /**
     * Untyped, so "addons" keeps whatever shape Moshi's generic reader produces, such as maps,
     * lists, strings, numbers or booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "addons")

    private val nullableListOfAddonGroupAdapter: JsonAdapter<List<AddonGroup>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AddonGroup::class.java), emptySet(),
            "addonGroups")

    /**
     * Filled lazily by the first read that lacks a key; volatile so later reads on other threads
     * can reuse it.
     */
    @Volatile
    private var constructorRef: Constructor<MenuItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MenuItem)"

    override fun fromJson(reader: JsonReader): MenuItem {
        reader.beginObject()
        var id: String? = null
        var parentIds: List<String>? = null
        var displayOrder: Int? = null
        var displayInfo: DisplayInfo? = null
        var status: MenuStatus? = null
        var price: Int? = null
        var addons: Any? = null
        var addonGroups: List<AddonGroup>? = null
        // A cleared bit marks a property that was present in the JSON
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are skipped with their values instead of
                    // causing an error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key given twice keeps its last value, and its bit is simply cleared again.
                    id = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    parentIds = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    displayOrder = nullableIntAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    displayInfo = nullableDisplayInfoAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    status = nullableMenuStatusAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    price = nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    addons = nullableAnyAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    addonGroups = nullableListOfAddonGroupAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 through 7 of -1 leaves -256, so any other value means at least one key
        // was missing; a key present with a null value still counts as seen.
        if (mask == -256) {
            return MenuItem(
                id = id,
                parentIds = parentIds,
                displayOrder = displayOrder,
                displayInfo = displayInfo,
                status = status,
                price = price,
                addons = addons,
                addonGroups = addonGroups,
            )
        }
        // Missing properties take their defaults through the synthetic constructor
        val localConstructor: Constructor<MenuItem> = this.constructorRef
            ?: MenuItem::class.java.getDeclaredConstructor(
                String::class.java,
                List::class.java,
                Int::class.javaObjectType,
                DisplayInfo::class.java,
                MenuStatus::class.java,
                Int::class.javaObjectType,
                Any::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, a payload lacking only "addons" ends with mask -192, leaving bit 6 set so
        // that parameter alone takes its default; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            id, parentIds, displayOrder, displayInfo, status, price, addons, addonGroups, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value_: MenuItem?) {
        if (value_ == null) {
            // Null is refused here; callers wanting null support wrap the adapter with nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null; whether that null appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("parent_ids")
        nullableListOfStringAdapter.toJson(writer, value_.parentIds)
        writer.name("display_order")
        nullableIntAdapter.toJson(writer, value_.displayOrder)
        writer.name("display_info")
        nullableDisplayInfoAdapter.toJson(writer, value_.displayInfo)
        writer.name("status")
        nullableMenuStatusAdapter.toJson(writer, value_.status)
        writer.name("price")
        nullableIntAdapter.toJson(writer, value_.price)
        writer.name("addons")
        nullableAnyAdapter.toJson(writer, value_.addons)
        writer.name("addon_groups")
        nullableListOfAddonGroupAdapter.toJson(writer, value_.addonGroups)
        writer.endObject()
    }
}
