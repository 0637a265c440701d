/*
 * Feeds a search field's autocomplete with place predictions and draws each prediction into a
 * result row. Queries go through PlacesClientHolder and are biased around centerLocation, so
 * callers must set centerLocation before searches are useful: while it is null, every query
 * returns an error response instead of calling the Places API. Each row shows a marker icon, the
 * prediction's primary text and its secondary text, all coloured and styled from the current
 * theme.
 */
package com.dorralio.nxtenterprise.location.autocomplete

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.compoundui.SearchEditTextWithAutocomplete
import com.dorralio.nxtenterprise.customviews.setTint
import com.dorralio.nxtenterprise.location.Location
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsstyles.LsTheme
import com.dorralio.nxtenterprise.lsstyles.applyStyle

/**
 * A [SearchEditTextWithAutocomplete] which will perform a places query using
 * [PlacesClientHolder.getAutocompletePredictions] to display autocomplete results.
 *
 * [centerLocation] is the location which autocompletes will try to focus around.
 */
class SearchEditTextWithPlacesAutocomplete @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SearchEditTextWithAutocomplete<AutocompletePrediction>(
    context,
    attrs,
    defStyleAttr
) {

    @LayoutRes
    override val autocompleteResultLayout = R.layout.places_autocomplete_result_view

    /**
     * Read on every query, so changing it re-centres later searches without recreating the view.
     */
    var centerLocation: Location? = null

    /**
     * Example: with centerLocation still null, any typed text yields CoreResponse.Error and no
     * Places request is made.
     */
    override suspend fun getAutocompleteResults(text: String): CoreResponse<List<AutocompletePrediction>> =
        centerLocation?.let { PlacesClientHolder.getAutocompletePredictions(text, it) }
            ?: CoreResponse.Error("No location to center on")

    /**
     * A getter rather than a stored value, so each row bind picks up the theme current at that
     * moment.
     */
    val theme: LsTheme get() = AppSession.appDependencies.currentTheme

    override fun displayAutocompleteResult(
        view: View,
        autocompleteResult: AutocompletePrediction
    ) {
        view.findViewById<AppCompatImageView>(R.id.place_marker_icon).apply {
            setImageResource(R.drawable.place_marker)
            setTint(theme.colors.onSurface(800))
        }

        view.findViewById<TextView>(R.id.primary_text).apply {
            // Passing null returns plain text with no highlight span on the matched part.
            text = autocompleteResult.getPrimaryText(null)
            applyStyle(theme.textStyles.body1)
            setTextColor(theme.colors.onBackground(600))
        }

        view.findViewById<TextView>(R.id.secondary_text).apply {
            text = autocompleteResult.getSecondaryText(null)
            applyStyle(theme.textStyles.body2)
            setTextColor(theme.colors.onBackground(500))
        }
    }

    /**
     * Drops the secondary text, leaving only the same primary text the row shows.
     */
    override fun resultToString(result: AutocompletePrediction): String =
        result.getPrimaryText(null).toString()
}
