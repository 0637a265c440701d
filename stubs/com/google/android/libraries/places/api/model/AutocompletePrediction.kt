// Stand-in for the Places SDK's AutocompletePrediction (see api/Places.kt).
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.style.CharacterStyle

/**
 * Both getters ignore matchStyle, which the SDK applies to matched text.
 */
class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String) {
    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = SpannableString(primary)

    fun getSecondaryText(matchStyle: CharacterStyle?): SpannableString = SpannableString(secondary)
}
