/*
 * Presenter of the create-password step: it holds the bound view, loads its texts once the view is
 * created, sends the registration request on Next and hands the e-mail to the router for the
 * verify step.
 */
package com.brilatix.modules.signup.password.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.modules.signup.password.contract.CreatePasswordContract
import com.brilatix.services.AuthRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import com.ixtarex.stidcontroller.StidControllerConsumer
import javax.inject.Inject
import timber.log.Timber

/**
 * Registers the account with the e-mail, names, building and the password typed on the step; the session of the new
 * account is kept for the steps after it.
 */
@SuppressLint("CheckResult")
class CreatePasswordPresenter @Inject constructor(
    val context: Context,
    val router: CreatePasswordContract.Router,
    val authRepository: AuthRepository,
    val tokenProvider: TokenProvider,
    val sharedPreferences: SharedPreferences,
    val localizedStringsProvider: LocalizedStringsProvider
) : CreatePasswordContract.Presenter {

    var view: CreatePasswordContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The cast throws ClassCastException if the bound view is not a
        // CreatePasswordContract.View.
        this.view = view as CreatePasswordContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {}

    override fun loadLocalization(localizationKeys: List<String>?) {
        // Null keys, as when no view is bound, skip loading; the result goes through view?, so
        // texts that arrive after unbindView are dropped.
        localizationKeys?.let { keys -> localizedStringsProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleNextClick(signUpEntity: SignUpEntity) {
        // The registration is wrapped in the view's progress observer. On failure it is logged and
        // reported with the error dialog. The success path goes to StidControllerConsumer built
        // with this presenter.
        authRepository.register(signUpEntity)
            .withDefaultProgressObserver(view)
            .subscribe(StidControllerConsumer(this), {
                Timber.e(it, "Unable to register")
                view?.showError()
            })
    }

    override fun goToNextScreen(email: String) = router.openVerifyAccount(email)
}
