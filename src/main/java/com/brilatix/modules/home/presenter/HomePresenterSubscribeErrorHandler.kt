package com.brilatix.modules.home.presenter

import io.reactivex.functions.Consumer
import timber.log.Timber

/** The error end of the home's background loads (theme, forum acceptances): the failure is logged. */
object HomePresenterSubscribeErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
    }
}
