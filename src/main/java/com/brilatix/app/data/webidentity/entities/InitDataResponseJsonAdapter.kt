/*
 * Reads and writes InitDataResponse by hand with Moshi's streaming reader and writer. fromJson
 * walks each object through readObject, which hands every key to a lambda that chooses how to read
 * its value, then builds the data classes from the resulting maps. text and nullable leave the
 * reader past each value, and toJson writes the same keys back in a fixed order.
 */
package com.brilatix.app.data.webidentity.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi's adapter for [InitDataResponse] (the one `@JsonClass(generateAdapter = true)` asks for), nested objects
 * included. Absent or null values are read as null and written as null; unknown keys are skipped.
 */
class InitDataResponseJsonAdapter(
    @Suppress("UNUSED_PARAMETER") moshi: Moshi
) : JsonAdapter<InitDataResponse>() {

    override fun toString(): String = "GeneratedJsonAdapter(InitDataResponse)"

    override fun fromJson(reader: JsonReader): InitDataResponse {
        val values = reader.readObject { name -> when (name) {
            "user" -> reader.nullable { readUser(reader) }
            "building" -> reader.nullable {
                // Every building value is read as text, so a non-string theme such as {"c":1} is
                // skipped and becomes null.
                val building = reader.readObject { reader.text() }
                InitDataBuilding(building["uuid"] as String?, building["name"] as String?, building["theme"] as String?)
            }
            else -> reader.text()
        } }
        // A missing key gives null. The casts hold because only the "user" and "building" keys
        // produce those types.
        return InitDataResponse(values["app_uuid"] as String?, values["user"] as InitDataUser?, values["building"] as InitDataBuilding?)
    }

    private fun readUser(reader: JsonReader): InitDataUser {
        val user = reader.readObject { name ->
            if (name == "company") reader.nullable {
                val company = reader.readObject { reader.text() }
                InitDataCompany(company["uuid"] as String?, company["name"] as String?)
            } else reader.text()
        }
        return InitDataUser(
            user["uuid"] as String?, user["first_name"] as String?, user["last_initial"] as String?, user["company"] as InitDataCompany?
        )
    }

    override fun toJson(writer: JsonWriter, value: InitDataResponse?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        // Null values go through nullValue, so whether their keys appear follows the writer's
        // serializeNulls setting.
        writer.name("app_uuid").value(value.appUuid)
        writer.name("user")
        // The let ends with endObject(), which returns the writer, so the elvis writes null only
        // when user is null.
        value.user?.let { user ->
            writer.beginObject()
            writer.name("uuid").value(user.uuid)
            writer.name("first_name").value(user.firstName)
            writer.name("last_initial").value(user.lastInitial)
            writer.name("company")
            user.company?.let { writer.beginObject().name("uuid").value(it.uuid).name("name").value(it.name).endObject() }
                ?: writer.nullValue()
            writer.endObject()
        } ?: writer.nullValue()
        writer.name("building")
        value.building?.let {
            writer.beginObject().name("uuid").value(it.uuid).name("name").value(it.name).name("theme").value(it.theme).endObject()
        } ?: writer.nullValue()
        writer.endObject()
    }

    /** The object's values by key, each read by [readValue]. */
    private fun JsonReader.readObject(readValue: (String) -> Any?): Map<String, Any?> {
        val values = mutableMapOf<String, Any?>()
        beginObject()
        // readValue must consume each key's whole value, or the next nextName finds the reader on
        // the wrong token.
        while (hasNext()) {
            val name = nextName()
            values[name] = readValue(name)
        }
        endObject()
        return values
    }

    /** A string or number as text; anything else (null, an unknown object) is skipped and read as null. */
    private fun JsonReader.text(): String? = when (peek()) {
        // Numbers come back as their text, so 42 is stored as "42".
        JsonReader.Token.STRING, JsonReader.Token.NUMBER -> nextString()
        else -> {
            // Booleans, nulls, objects and arrays are consumed whole, so reading continues at the
            // next key.
            skipValue()
            null
        }
    }

    /**
     * A null token is consumed with nextNull; otherwise read must consume the value itself. For
     * example, a string under "user" makes readUser's beginObject throw.
     */
    private fun <T> JsonReader.nullable(read: () -> T): T? =
        if (peek() == JsonReader.Token.NULL) nextNull<T>() else read()
}
