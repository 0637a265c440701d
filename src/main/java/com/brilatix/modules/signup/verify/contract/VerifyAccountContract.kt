package com.brilatix.modules.signup.verify.contract

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView

/** The sign-up step that asks the user to verify the new account from the e-mail sent to it. */
interface VerifyAccountContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)
    }

    interface Presenter : BasePresenter {
        fun handleNextClick(fromSso: Boolean, currentStep: Int, totalSteps: Int)
    }

    interface Router {
        /** The step after this one, the terms (the last step). */
        fun openNextStep(fromSso: Boolean)
    }
}
