/*
 * Converts a TokenizeCard to and from a JSON object whose one recognised key is "data". The nested
 * value is handled by a TokenizeCardData adapter taken from the given Moshi instance.
 */
package com.brilatix.app.data.payments.entities

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TokenizeCardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TokenizeCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val tokenizeCardDataAdapter: JsonAdapter<TokenizeCardData> =
        moshi.adapter(TokenizeCardData::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(TokenizeCard)"

    override fun fromJson(reader: JsonReader): TokenizeCard {
        reader.beginObject()
        var data_: TokenizeCardData? = null
        while (reader.hasNext()) {
            // selectName returns 0 for "data" and -1 for any other key; unknown keys are skipped
            // with their values, so extra fields in the response do not break parsing.
            when (reader.selectName(options)) {
                // An explicit JSON null for "data" throws, and if the key repeats, the last value
                // wins.
                0 -> data_ = this.tokenizeCardDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "data" key throws only after the whole object has been consumed.
        return TokenizeCard(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TokenizeCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        this.tokenizeCardDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
