package com.brilatix.core.modules.observers

import com.brilatix.core.modules.view.BaseView

import io.reactivex.functions.Consumer

/**
 * Hands a stream's error to the screen's callback; [repeatCallback] retries the request when the
 * user asks after a lost connection.
 */
class ConnectivityErrorObserver(
    private val view: BaseView?,
    private val repeatCallback: () -> Unit,
    private val errorCallback: (Throwable) -> Unit,
    private val isConnectionRequired: Boolean
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        view?.hideLoading()
        errorCallback(error)
    }
}
