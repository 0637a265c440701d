package com.brilatix.core.modules.observers

import com.brilatix.core.modules.view.BaseView

import io.reactivex.functions.Consumer
import java.io.IOException

/**
 * Hands a stream's error to the screen's callback. A lost connection, where the request needs one, shows the screen's
 * no-connection dialog instead, whose closing runs [repeatCallback] to retry the request.
 */
class ConnectivityErrorObserver(
    private val view: BaseView?,
    private val repeatCallback: () -> Unit,
    private val errorCallback: (Throwable) -> Unit,
    private val isConnectionRequired: Boolean
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        view?.hideLoading()
        if (isConnectionRequired && error is IOException) view?.showNoConnectionDialog(repeatCallback)
        else errorCallback(error)
    }
}
