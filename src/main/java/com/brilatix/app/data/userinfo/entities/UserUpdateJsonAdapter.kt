/*
 * Converts UserUpdate objects to and from JSON objects whose snake_case keys map onto its eight
 * nullable properties. fromJson matches each key against a fixed options table and reads the value
 * with one of three shared Moshi adapters. It also clears one bit of a mask for each key it sees.
 * The mask then decides between a direct constructor call and a reflective call to the Kotlin
 * defaults constructor, which is looked up once and cached. toJson writes the same eight keys in
 * the same order.
 */
package com.brilatix.app.data.userinfo.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserUpdateJsonAdapter(moshi: Moshi) : JsonAdapter<UserUpdate>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must stay in the same order as this list.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("avatar_url", "is_term_accepted", "is_email_accepted",
            "default_building_uuid", "first_name", "last_name", "buildings_uuid",
            "set_user_company")

    /**
     * This one adapter instance reads and writes all four string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "avatarUrl")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "termsAccepted")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "buildingsUuid")

    /**
     * Filled on the first read that needs the defaults constructor; it is volatile so other
     * threads see the stored reference and skip the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UserUpdate>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserUpdate)"

    override fun fromJson(reader: JsonReader): UserUpdate {
        // Starts with all 32 bits set, and bit i is cleared when key i is read. A bit still set
        // tells the defaults constructor to use that property's declared default. For example,
        // JSON holding only first_name clears bit 4, leaving 0xffffffef.
        var mask0 = -1
        var avatarUrl: String? = null
        var termsAccepted: Boolean? = null
        var emailAccepted: Boolean? = null
        var defaultBuildingUuid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var buildingsUuid: List<String>? = null
        var setUserCompany: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit JSON null is kept as null
            // with its bit cleared, so that property does not fall back to its default.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skip calls are needed: one discards the unmatched name and the other
                    // its value, leaving the reader at the next name.
                    reader.skipValue()
                }
                0 -> {
                    avatarUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    termsAccepted = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    emailAccepted = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    defaultBuildingUuid = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    firstName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    lastName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    buildingsUuid = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    setUserCompany = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
            }
        }
        reader.endObject()
        // This is equal only when all eight low bits were cleared, meaning every key was present;
        // the upper 24 bits stay set because there is no ninth property.
        if (mask0 == 0xffffff00.toInt()) {
            // All parameters with reflection default values have constant defaults,
            // call the constructor directly with the null mask.
            return UserUpdate(
                avatarUrl = avatarUrl,
                termsAccepted = termsAccepted,
                emailAccepted = emailAccepted,
                defaultBuildingUuid = defaultBuildingUuid,
                firstName = firstName,
                lastName = lastName,
                buildingsUuid = buildingsUuid,
                setUserCompany = setUserCompany
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<UserUpdate> = this.constructorRef ?:
            UserUpdate::class.java.getDeclaredConstructor(String::class.java,
                Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, List::class.java,
                Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The arguments follow the parameter order of the lookup above, ending with the mask
            // and a null marker.
            return localConstructor.newInstance(
                avatarUrl,
                termsAccepted,
                emailAccepted,
                defaultBuildingUuid,
                firstName,
                lastName,
                buildingsUuid,
                setUserCompany,
                mask0,
                /*DefaultConstructorMarker*/null
            )
        }
    }

    /**
     * Writes all eight keys even when a property is null. The nullable adapters emit JSON null,
     * and whether the pair is kept then depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: UserUpdate?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avatar_url")
        nullableStringAdapter.toJson(writer, value.avatarUrl)
        writer.name("is_term_accepted")
        nullableBooleanAdapter.toJson(writer, value.termsAccepted)
        writer.name("is_email_accepted")
        nullableBooleanAdapter.toJson(writer, value.emailAccepted)
        writer.name("default_building_uuid")
        nullableStringAdapter.toJson(writer, value.defaultBuildingUuid)
        writer.name("first_name")
        nullableStringAdapter.toJson(writer, value.firstName)
        writer.name("last_name")
        nullableStringAdapter.toJson(writer, value.lastName)
        writer.name("buildings_uuid")
        nullableListOfStringAdapter.toJson(writer, value.buildingsUuid)
        writer.name("set_user_company")
        nullableBooleanAdapter.toJson(writer, value.setUserCompany)
        writer.endObject()
    }
}
