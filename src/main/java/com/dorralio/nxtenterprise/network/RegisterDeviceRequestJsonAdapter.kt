/*
 * Converts RegisterDeviceRequest to and from a JSON object with the string fields token, osType,
 * appKind and appVersion. fromJson reads each known key through one shared String adapter and
 * records in a bit mask which of osType and appKind were present. It then builds the object
 * through a reflectively looked-up constructor that takes that mask. toJson writes all four fields
 * back in a fixed order.
 */
package com.dorralio.nxtenterprise.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class RegisterDeviceRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegisterDeviceRequest>() {
    override fun toString(): String = "GeneratedJsonAdapter(RegisterDeviceRequest)"

    /**
     * The order of these names fixes the indices 0 to 3 that selectName returns in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("token", "osType", "appKind", "appVersion")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    /**
     * Cached after the first lookup; two threads racing on first use just repeat the lookup and
     * store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RegisterDeviceRequest>? = null

    override fun fromJson(reader: JsonReader): RegisterDeviceRequest {
        var token: String? = null
        var osType: String? = null
        var appKind: String? = null
        var appVersion: String? = null
        // A cleared bit tells the defaults constructor that the parameter was supplied.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    if (token == null) {
                        // An explicit JSON null throws rather than falling back to a default.
                        throw unexpectedNull("token", "token", reader)
                    }
                }
                1 -> {
                    osType = stringAdapter.fromJson(reader)
                    if (osType == null) {
                        throw unexpectedNull("osType", "osType", reader)
                    }
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    appKind = stringAdapter.fromJson(reader)
                    if (appKind == null) {
                        throw unexpectedNull("appKind", "appKind", reader)
                    }
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) {
                        throw unexpectedNull("appVersion", "appVersion", reader)
                    }
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Looks up the defaults constructor: four Strings, the int mask and a marker parameter.
        val localConstructor: Constructor<RegisterDeviceRequest> = constructorRef
            ?: RegisterDeviceRequest::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        // A missing token or appVersion throws, while a missing osType or appKind is passed as
        // null with its bit still set.
        return localConstructor.newInstance(
            token ?: throw missingProperty("token", "token", reader),
            osType,
            appKind,
            appVersion ?: throw missingProperty("appVersion", "appVersion", reader),
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: RegisterDeviceRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every field, including any that took a default.
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("osType")
        stringAdapter.toJson(writer, value.osType)
        writer.name("appKind")
        stringAdapter.toJson(writer, value.appKind)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value.appVersion)
        writer.endObject()
    }
}
