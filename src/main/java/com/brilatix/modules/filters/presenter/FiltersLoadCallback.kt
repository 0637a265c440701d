package com.brilatix.modules.filters.presenter

/**
 * Hands the loaded filter choices to the view once their labels are localized.
 */
class FiltersLoadCallback(
    private val result: List<*>,
    private val presenter: FiltersPresenter
) : (Map<String, String>) -> Unit {

    override fun invoke(labels: Map<String, String>) {
        presenter.view?.setFilters(result, labels)
    }
}
