/*
 * Contract for the request-access screen: the presenter requests mobile access and refreshes the
 * request button, and the view shows a styled no-credentials message, toasts, a bottom sheet and
 * the button, whose visibility and enabled state are set separately.
 */
package com.brilatix.mobileaccess.modules.requestaccess.contract

import android.text.Spanned
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface RequestAccessContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(texts: Map<String, String>)
        fun showNoCredentialsText(noCredentialsMessage: Spanned)
        fun showRequestAccessButton(isShow: Boolean)
        fun showToast(message: String?)
        fun setRequestAccessButtonEnabled(isEnabled: Boolean)
        fun showDialogBottomSheet()
    }

    interface Presenter : BasePresenter {
        fun requestMobileAccess()
        fun updateRequestAccessButton()
    }
}
