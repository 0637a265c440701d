package com.brilatix.modules.officecapacitynative.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Hides the loading state and logs a failure of the building / user info load.
 */
class OfficeCapacityPresenterErrorConsumer(
        private val presenter: OfficeCapacityPresenter
): Consumer<Throwable> {
    /**
     * Unlike request failures in loadData, this shows no dialog and only clears the loading state.
     */
    override fun accept(t: Throwable) {
        presenter.apply {
            view?.hideLoading()
            Timber.e(t, "Can't load user info")
        }
    }
}
