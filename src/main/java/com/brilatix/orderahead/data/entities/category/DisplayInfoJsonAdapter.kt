/*
 * Converts DisplayInfo to and from a JSON object with the keys "title", "image_1" and "image_2".
 * fromJson reads the keys in any order and records each one it sees as a cleared bit in a mask.
 * When all three keys appear, it calls the constructor directly; otherwise a cached reflective
 * constructor fills the missing ones with their null defaults. toJson writes all three keys every
 * time, nulls included.
 */
package com.brilatix.orderahead.data.entities.category

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class DisplayInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DisplayInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title",
        "image_1", "image_2")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * One Any adapter serves both image keys, so their values keep Moshi's generic form, such as
     * maps, lists, strings, numbers or booleans.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "image1")

    /**
     * Volatile makes the cached constructor visible to other threads; two threads may still both
     * look it up, which only repeats the work.
     */
    @Volatile
    private var constructorRef: Constructor<DisplayInfo>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DisplayInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): DisplayInfo {
        var title: String? = null
        var image1: Any? = null
        var image2: Any? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // Bits 0, 1 and 2, cleared with -2, -3 and -5, mark title, image_1 and image_2
                    // as seen.
                    mask0 = mask0 and -2
                }
                1 -> {
                    image1 = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    image2 = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and -5
                }
            }
        }
        reader.endObject()
        // With all keys present, the mask is -1 & -2 & -3 & -5 = 0xfffffff8; if image_2 is absent,
        // bit 2 stays set, giving 0xfffffffc, and the reflective route defaults image2 to null.
        if (mask0 == 0xfffffff8.toInt()) {
            return DisplayInfo(
                    title = title,
                    image1 = image1,
                    image2 = image2
            )
        } else {
            val localConstructor: Constructor<DisplayInfo> = this.constructorRef ?:
                        DisplayInfo::class.java.getDeclaredConstructor(String::class.java,
                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(title, image1, image2, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: DisplayInfo?) {
        // This adapter rejects null values, so callers must wrap it with nullSafe() to write them.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("image_1")
        nullableAnyAdapter.toJson(writer, value_.image1)
        writer.name("image_2")
        nullableAnyAdapter.toJson(writer, value_.image2)
        writer.endObject()
    }
}
