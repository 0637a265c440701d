/*
 * Presenter of the verify step: it loads the view's texts once the view is created and, on Next,
 * logs the step numbers and lets the router open the terms step.
 */
package com.brilatix.modules.signup.verify.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.signup.verify.contract.VerifyAccountContract
import javax.inject.Inject
import timber.log.Timber

class VerifyAccountPresenter @Inject constructor(
    private val router: VerifyAccountContract.Router,
    private val localizedStringsProvider: LocalizedStringsProvider
) : VerifyAccountContract.Presenter {

    private var view: VerifyAccountContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as VerifyAccountContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {}

    override fun loadLocalization(localizationKeys: List<String>?) {
        // Nothing loads when no view is bound; texts that arrive after unbindView are dropped
        // through view?.
        localizationKeys?.let { keys -> localizedStringsProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleNextClick(fromSso: Boolean, currentStep: Int, totalSteps: Int) {
        // The step numbers only feed this debug log; only fromSso reaches the router.
        Timber.d("Sign-up step %d of %d done", currentStep, totalSteps)
        router.openNextStep(fromSso)
    }
}
