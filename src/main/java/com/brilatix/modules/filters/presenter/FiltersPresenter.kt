package com.brilatix.modules.filters.presenter

import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.filters.contract.FiltersContract

import javax.inject.Inject

/**
 * The content filter: its choices reach the view together with their localized section labels.
 */
class FiltersPresenter @Inject constructor(
    val localizationProvider: LocalizedStringsProvider
) {

    var view: FiltersContract.View? = null
}
