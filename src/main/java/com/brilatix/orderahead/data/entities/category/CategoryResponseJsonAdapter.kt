/*
 * Reads and writes a CategoryResponse as a JSON object with a single "data" key, handing the
 * nested value to Moshi's adapter for CategoryResponseData. fromJson notes whether that key
 * appeared. It then uses either the plain constructor or a reflectively found defaults
 * constructor, which is cached after first use. toJson always writes the key, even when its value
 * is null.
 */
package com.brilatix.orderahead.data.entities.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CategoryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val nullableCategoryResponseDataAdapter:
            JsonAdapter<CategoryResponseData?> =
        moshi.adapter(CategoryResponseData::class.java, emptySet(), "categoryResponseData")

    @Volatile
    private var constructorRef: Constructor<CategoryResponse>? = null

    /**
     * Capacity 38 is exactly the length of "GeneratedJsonAdapter(CategoryResponse)", which is 21 +
     * 16 + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CategoryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): CategoryResponse {
        var categoryResponseData: CategoryResponseData? = null
        // All bits start set, and bit 0 is cleared once "data" is read, so a bit still set means
        // that property should take its constructor default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    categoryResponseData = nullableCategoryResponseDataAdapter.fromJson(reader)
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        // For example, {"data": null} clears bit 0 and gives -2, which equals 0xfffffffe, so the
        // plain constructor receives null; for {} the mask stays -1 and the reflective path runs.
        if (mask0 == 0xfffffffe.toInt()) {
            return CategoryResponse(
                categoryResponseData = categoryResponseData
            )
        } else {
            val localConstructor: Constructor<CategoryResponse> = this.constructorRef ?:
                    CategoryResponse::class.java.getDeclaredConstructor(CategoryResponseData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The mask tells Kotlin's defaults constructor which arguments to replace with their
            // declared defaults, and the trailing marker argument is passed as null.
            return localConstructor.newInstance(
                categoryResponseData,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: CategoryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableCategoryResponseDataAdapter.toJson(writer, value_.categoryResponseData)
        writer.endObject()
    }
}
