/*
 * Contract for the invitation-code screen: the presenter takes the typed code on submit, and the
 * view reports whether its validation error is shown and shows either a code error or the
 * credential-added dialog.
 */
package com.brilatix.mobileaccess.modules.invitationcode.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

interface InvitationCodeContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(texts: Map<String, String>)
        fun displayCodeError()
        fun isValidationErrorDisplayed(): Boolean
        fun showCredentialAddedDialog()
    }

    interface Presenter : BasePresenter {
        fun handleSubmitButton(invitationCode: String)
    }
}
