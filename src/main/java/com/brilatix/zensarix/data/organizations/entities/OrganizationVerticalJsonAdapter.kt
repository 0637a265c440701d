/*
 * Converts organization vertical records between JSON objects and OrganizationVertical using
 * Moshi's streaming reader and writer. Three delegate adapters, for nullable Long, String and Int
 * values, are built once from the supplied Moshi and reused for every field of the matching type.
 * Reading matches each key by its index in a fixed option list and skips unknown keys. The object
 * is built only after the whole JSON object has been consumed. Writing emits the same ten
 * snake_case keys in the same order.
 */
package com.brilatix.zensarix.data.organizations.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

class OrganizationVerticalJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OrganizationVertical>() {
    /**
     * The position of each name here is the index that selectName returns and that the when
     * branches in fromJson test, so adding or reordering a key means changing both together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "uuid", "name", "label",
            "description", "api_code", "vertical_id", "created_at", "updated_at", "deleted_at")

    /**
     * Each delegate accepts JSON null and yields null, so no property of OrganizationVertical has
     * to be present or non-null in the input.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "uuid")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "verticalId")

    override fun toString(): String = "GeneratedJsonAdapter(OrganizationVertical)"

    override fun fromJson(reader: JsonReader): OrganizationVertical {
        reader.beginObject()
        var id: Long? = null
        var uuid: String? = null
        var name: String? = null
        var label: String? = null
        var description: String? = null
        var apiCode: String? = null
        var verticalId: Int? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var deletedAt: String? = null
        // A key absent from the input leaves its variable null, and a key that appears twice keeps
        // the later value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName gives -1 for a key outside options; both the name and its value
                    // must be skipped to leave the reader on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> uuid = nullableStringAdapter.fromJson(reader)
                2 -> name = nullableStringAdapter.fromJson(reader)
                3 -> label = nullableStringAdapter.fromJson(reader)
                4 -> description = nullableStringAdapter.fromJson(reader)
                5 -> apiCode = nullableStringAdapter.fromJson(reader)
                6 -> verticalId = nullableIntAdapter.fromJson(reader)
                7 -> createdAt = nullableStringAdapter.fromJson(reader)
                8 -> updatedAt = nullableStringAdapter.fromJson(reader)
                9 -> deletedAt = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return OrganizationVertical(
                id = id,
                uuid = uuid,
                name = name,
                label = label,
                description = description,
                apiCode = apiCode,
                verticalId = verticalId,
                createdAt = createdAt,
                updatedAt = updatedAt,
                deletedAt = deletedAt
        )
    }

    override fun toJson(writer: JsonWriter, vertical: OrganizationVertical?) {
        // A null vertical fails with a NullPointerException carrying this message before anything
        // is written; callers that need null output wrap the adapter with nullSafe.
        Objects.requireNonNull(vertical) {
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        }

        writer.beginObject()
        writer.name("id")
        // Null properties go through the delegates as JSON null; whether the name then appears in
        // the output depends on the writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, vertical!!.id)
        writer.name("uuid")
        nullableStringAdapter.toJson(writer, vertical.uuid)
        writer.name("name")
        nullableStringAdapter.toJson(writer, vertical.name)
        writer.name("label")
        nullableStringAdapter.toJson(writer, vertical.label)
        writer.name("description")
        nullableStringAdapter.toJson(writer, vertical.description)
        writer.name("api_code")
        nullableStringAdapter.toJson(writer, vertical.apiCode)
        writer.name("vertical_id")
        nullableIntAdapter.toJson(writer, vertical.verticalId)
        writer.name("created_at")
        nullableStringAdapter.toJson(writer, vertical.createdAt)
        writer.name("updated_at")
        nullableStringAdapter.toJson(writer, vertical.updatedAt)
        writer.name("deleted_at")
        nullableStringAdapter.toJson(writer, vertical.deletedAt)
        writer.endObject()
    }
}
