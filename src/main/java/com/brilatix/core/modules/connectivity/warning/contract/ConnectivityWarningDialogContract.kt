/*
 * Joins the warning dialog to its presenter: the view names its text keys and receives their
 * texts, and the presenter adds nothing to BasePresenter.
 */
package com.brilatix.core.modules.connectivity.warning.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface ConnectivityWarningDialogContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)
    }

    interface Presenter : BasePresenter
}
