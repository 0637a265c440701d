package com.brilatix.modules.signup.password.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.entities.signup.SignUpEntity

/** The sign-up step that sets the new account's password and registers the account. */
interface CreatePasswordContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        /** Identifies the registered user to the analytics hooks, then goes on with the sign-up. */
        fun sendBrazeIdentify(signUpAuthEntity: SignUpAuthEntity)

        fun showError()
    }

    interface Presenter : BasePresenter {
        fun handleNextClick(signUpEntity: SignUpEntity)

        fun goToNextScreen(email: String)
    }

    interface Router {
        fun openVerifyAccount(email: String)
    }
}
