/*
 * Binds the congrats view and loads its texts from LocalizedStringsProvider once the view exists.
 * Both the button and back navigation go to the same router choice, fixed at injection by the
 * named flag.
 */
package com.brilatix.modules.signup.congrats.presenter

import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.modules.signup.congrats.contract.CongratsContract
import javax.inject.Inject
import javax.inject.Named

/** After a password reset the user signs in again with the new password; after sign-up the app opens. */
class CongratsPresenter @Inject constructor(
    private val router: CongratsContract.Router,
    private val localizationProvider: LocalizedStringsProvider,
    @Named(CongratsContract.COMING_FROM_FORGOT_PASSWORD) private val comingFromForgotPassword: Boolean
) : CongratsContract.Presenter, BasePresenter {

    private var view: CongratsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as CongratsContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // A view bound before onViewCreated supplies the keys; with no view bound, nothing loads.
        loadLocalization(view?.localizationKeys)
    }

    override fun onViewDestroyed() {}

    override fun loadLocalization(localizationKeys: List<String>?) {
        // Texts reach the view only if it is still bound when the provider answers.
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleLetsGoClicked() = if (comingFromForgotPassword) router.openSignIn() else router.openSplash()

    /**
     * Back behaves like the button: sign-in after a reset, splash after sign-up.
     */
    override fun handleNavigationBack() = handleLetsGoClicked()
}
