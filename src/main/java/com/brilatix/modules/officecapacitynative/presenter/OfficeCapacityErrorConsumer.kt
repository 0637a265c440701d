package com.brilatix.modules.officecapacitynative.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Hides the loading state and logs a failed load: classId 0 the building / user info, 1 the office requests'
 * metadata, 2 the office requests list.
 */
class OfficeCapacityErrorConsumer(
        private val presenter: OfficeCapacityPresenter,
        private val classId: Int
): Consumer<Throwable> {
    /**
     * Unlike request failures in loadData, this shows no dialog and only clears the loading state.
     */
    override fun accept(t: Throwable) {
        presenter.apply {
            view?.hideLoading()
            Timber.e(t, when (classId) {
                1 -> "Can't load office requests metadata"
                2 -> "Can't load office requests"
                else -> "Can't load user info"
            })
        }
    }
}
