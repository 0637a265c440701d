/*
 * After the dialog's view is created, asks the view for its text keys, looks them up in
 * LocalizedStringsProvider and passes the texts back to the view. The bound view is the only
 * state; bindView and unbindView set and clear it.
 */
package com.brilatix.core.modules.connectivity.warning.presenter

import com.brilatix.core.modules.connectivity.warning.contract.ConnectivityWarningDialogContract
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import javax.inject.Inject

/**
 * Gives the warning dialog its texts.
 */
class ConnectivityWarningDialogPresenter @Inject constructor(
    private val localizationProvider: LocalizedStringsProvider
) : ConnectivityWarningDialogContract.Presenter {

    private var view: ConnectivityWarningDialogContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view of any other type binds as null, so later calls do nothing.
        this.view = view as? ConnectivityWarningDialogContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // When no view is bound, the keys are null and loadLocalization returns at once.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() = Unit

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys ?: return
        // The callback reads view only when it runs, so texts that arrive after unbindView are
        // dropped.
        localizationProvider.getValues(localizationKeys) { view?.setLocalization(it) }
    }
}
