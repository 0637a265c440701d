/*
 * Binds one autocomplete row: it has the owner draw the result and, when the row is tapped, writes
 * the result's string into the search field, clears focus, calls the owner's click callback and
 * hides the results list.
 */
package com.dorralio.nxtenterprise.customviews.compoundui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.customviews.hide

/**
 * Implemented as a function type so the owner can pass it straight to its results adapter as the
 * row binder.
 */
internal class AutocompleteResultItemBinder<AutocompleteResult : Any?>(
    private val owner: com.dorralio.nxtenterprise.customviews.compoundui.SearchEditTextWithAutocomplete<AutocompleteResult>
) : (View, AutocompleteResult, Int, Boolean) -> Unit {
    override fun invoke(view: View, result: AutocompleteResult, position: Int, isLoadingFooter: Boolean) {
        owner.displayAutocompleteResult(view = view, autocompleteResult = result)
        // The listener is set again on every bind, so a recycled row always responds with the
        // result it currently shows.
        view.setOnClickListener {
            owner.findViewById<SearchEditText>(R.id.search_edit_text).setText(
                owner.resultToString(
                    result
                )
            )
            // This runs before the click callback, so the keyboard and results list are already
            // hidden when the owner is notified.
            owner.removeFocus()

            owner.onAutocompleteResultClicked(result)
            val autocompleteResultsRecycler =
                owner.findViewById<RecyclerView>(R.id.autocomplete_results_recycler)
            autocompleteResultsRecycler.hide()
        }
    }
}
