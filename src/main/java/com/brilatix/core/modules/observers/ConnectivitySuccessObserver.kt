package com.brilatix.core.modules.observers

import com.brilatix.core.modules.view.BaseView

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * Hands a stream's value to the screen's callback (a Completable's end as Unit).
 */
class ConnectivitySuccessObserver<T>(
    private val view: BaseView?,
    private val successCallback: (T) -> Unit
) : Consumer<T>, Action {
    override fun accept(value: T) {
        successCallback(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        successCallback(Unit as T)
    }
}
