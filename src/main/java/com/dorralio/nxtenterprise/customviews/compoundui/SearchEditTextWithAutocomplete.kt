package com.dorralio.nxtenterprise.customviews.compoundui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.view.doOnPreDraw
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorralio.nxtenterprise.CoreResponse
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.SoftKeyboardManager
import com.dorralio.nxtenterprise.customviews.show
import com.dorralio.nxtenterprise.customviews.hide
import com.dorralio.nxtenterprise.customviews.baseui.LsEditText
import com.dorralio.nxtenterprise.utils.launchCoroutineOnIO
import com.dorralio.nxtenterprise.utils.withMainContext
import kotlinx.coroutines.Job

/**
 * A SearchEditText that provides autocomplete options for a text search.
 * Extend this View and implement the appropriate methods do display a search bar with autocomplete.
 *
 */
abstract class SearchEditTextWithAutocomplete<AutocompleteResult> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only one lookup runs at a time. Each non-blank text change cancels the previous job, so a
     * slower earlier query cannot overwrite newer results.
     */
    private var getAutocompleteResultsJob: Job? = null

    /**
     * A function that is called when any autocompleted result is clicked
     *
     * Default: does nothing
     */
    var onAutocompleteResultClicked: (result: AutocompleteResult) -> Unit = {}

    /**
     * A function that is called before the autocomplete lookup is performed.
     * It will have the [inputText] that was entered by the user as its parameter.
     *
     * Default: No-op
     */
    var beforeLookup: (inputText: String) -> Unit = {}

    init {
        // Children are inflated only at the first pre-draw, so getText, setText, setHint and
        // removeFocus need the view to have been drawn once. Deferring also means
        // autocompleteResultLayout is read after the subclass has finished constructing.
        doOnPreDraw {
            LayoutInflater.from(context).inflate(
                R.layout.search_edit_text_with_autocomplete,
                this,
                true
            )

            val autocompleteResultsRecycler =
                findViewById<RecyclerView>(R.id.autocomplete_results_recycler)
            autocompleteResultsRecycler.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            autocompleteResultsRecycler.adapter = autocompleteResultsAdapter

            val searchEditText = findViewById<SearchEditText>(R.id.search_edit_text)

            searchEditText.findViewById<LsEditText>(R.id.search_bar_edit_text)
                .setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // Regaining focus reopens results kept from an earlier lookup. An empty
                        // list keeps the recycler hidden.
                        if (autocompleteResultsAdapter.currentList.isNotEmpty()) {
                            autocompleteResultsRecycler.show()
                        }
                    }
                }

            searchEditText.setOnTextChanged { text ->
                beforeLookup(text)
                // Blank input clears and hides results without starting a lookup.
                if (text.isBlank()) {
                    getAutocompleteResultsJob?.cancel()
                    autocompleteResultsAdapter.submitList(listOf())
                    autocompleteResultsRecycler.hide()
                } else {
                    getAutocompleteResultsJob?.cancel()
                    getAutocompleteResultsJob = launchCoroutineOnIO {
                        val autocompleteResults = getAutocompleteResults(text)
                        // Results are applied on the main thread because they touch views.
                        withMainContext {
                            // A failed response and an empty success are handled alike: the
                            // recycler is hidden but its previous list is kept.
                            if (
                                autocompleteResults is CoreResponse.Success &&
                                autocompleteResults.data.isNotEmpty()
                            ) {
                                // Results are submitted even without focus, so the focus listener
                                // can show them later.
                                if (searchEditText.findViewById<LsEditText>(R.id.search_bar_edit_text).hasFocus()) {
                                    autocompleteResultsRecycler.show()
                                }
                                autocompleteResultsAdapter.submitList(autocompleteResults.data)
                            } else {
                                autocompleteResultsRecycler.hide()
                            }
                        }
                    }
                }
            }

            searchEditText.setOnSearchClicked {
                // The search action only dismisses the keyboard and starts no lookup.
                SoftKeyboardManager.forceHideKeyboard(searchEditText)
            }
        }
    }

    /**
     * @return the text in the edit view
     */
    fun getText(): String {
        return findViewById<SearchEditText>(R.id.search_edit_text).text
    }

    /**
     * Sets the text in the edit view
     */
    fun setText(value: String) {
        findViewById<SearchEditText>(R.id.search_edit_text).setText(value)
    }

    /**
     * Removes focus from the text view
     */
    fun removeFocus() {
        findViewById<SearchEditText>(R.id.search_edit_text).clearFocus()
        val autocompleteResultsRecycler =
            findViewById<RecyclerView>(R.id.autocomplete_results_recycler)
        autocompleteResultsRecycler.hide()
        SoftKeyboardManager.forceHideKeyboard(this)
    }

    /**
     * The method we'd like to use to display an AutocompleteResult in a list of autocomplete results
     *
     * Override this and use whatever View or Fragment to display an [AutocompleteResult]
     */
    abstract fun displayAutocompleteResult(
        view: View,
        autocompleteResult: AutocompleteResult
    )

    /**
     * Converts an autocompleteResult to a string for the search bar upon clicking
     *
     * Override this if needed
     */
    open fun resultToString(autocompleteResult: AutocompleteResult): String {
        // The default uses toString, so override when that is not the text the field should show.
        return autocompleteResult.toString()
    }

    /**
     * The layout to be used when displaying an [AutocompleteResult] in a list of autocomplete results
     *
     * Override this and use whatever layout file displays an [AutocompleteResult]
     */
    abstract val autocompleteResultLayout: Int

    /**
     * The method by which we will get autocomplete results
     *
     * Override this to look up the results for the entered [text]
     */
    abstract suspend fun getAutocompleteResults(text: String): CoreResponse<List<AutocompleteResult>>

    /**
     * [displayAutocompleteResult] and [autocompleteResultLayout] will determine
     * what view layout will hold an [AutocompleteResult]
     */
    private val autocompleteResultsAdapter: ListAdapter<AutocompleteResult, RecyclerView.ViewHolder> by lazy {
        // Lazy, so the adapter and the abstract layout it reads are first touched inside the
        // pre-draw block.
        createAutocompleteResultsAdapter(
            viewOwner = this,
            resultItemBinder = AutocompleteResultItemBinder(this),
            layoutId = autocompleteResultLayout
        )
    }

    /**
     * Sets the hint for the edit text
     */
    fun setHint(@StringRes hint: Int) {
        findViewById<SearchEditText>(R.id.search_edit_text).setHint(hint)
    }
}
