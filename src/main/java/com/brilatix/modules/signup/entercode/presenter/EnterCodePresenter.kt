/*
 * Runs the code step on CommonPresenter's coroutine helpers. Each click launches a repository
 * call, then reaches the view or router through inMain. The confirmsAccount flag picks the
 * repository pair for every call (confirmAccount and requestConfirmationCode, or verifyCode and
 * requestCode). The view is nullable throughout, so results that arrive after unbindView are
 * dropped.
 */
package com.brilatix.modules.signup.entercode.presenter

import android.content.SharedPreferences
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.modules.signup.entercode.contract.EnterCodeContract
import com.brilatix.services.ForgotPasswordRepository
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import timber.log.Timber

/**
 * Checks the code e-mailed to [email]: a code the server refuses is shown as incorrect; "didn't get a code" asks for
 * a new one. A right code goes on to the password reset or, when it confirms the account ([confirmsAccount]), sets
 * "verifiedCode" and opens the splash, which then opens the home.
 */
class EnterCodePresenter @Inject constructor(
    private val router: EnterCodeContract.Router,
    private val forgotPasswordRepository: ForgotPasswordRepository,
    private val localizationProvider: LocalizedStringsProvider,
    @Named(EnterCodeContract.EMAIL_KEY) private val email: String,
    @Named(EnterCodeContract.CONFIRM_ACCOUNT_KEY) private val confirmsAccount: Boolean,
    private val sharedPreferences: SharedPreferences,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), EnterCodeContract.Presenter {

    /**
     * Set by bindView and cleared by unbindView; every use tolerates null.
     */
    private var view: EnterCodeContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as EnterCodeContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.localizationKeys)
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleNextClick(code: Int) {
        // Hides a previous incorrect-code message before the new attempt.
        view?.setIncorrectCodeVisible(false)
        view?.showLoading()
        // The loading shown above is hidden on both outcomes.
        launchCoroutine {
            try {
                // Success means only that no exception was thrown; the return value is not used.
                if (confirmsAccount) forgotPasswordRepository.confirmAccount(email, code)
                else forgotPasswordRepository.verifyCode(email, code)
                inMain {
                    view?.hideLoading()
                    if (confirmsAccount) {
                        // Stored before leaving; apply writes it in the background.
                        sharedPreferences.edit().putBoolean("verifiedCode", true).apply()
                        router.openHome()
                    } else {
                        router.openResetPassword(email, code)
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable covers every failure, and the kind of failure decides the
                // view below.
                Timber.e(e, "Unable to check the code")
                inMain {
                    view?.hideLoading()
                    // Any failure that is not an HttpException shows the resend modal with false,
                    // the same failure modal handleDidNotGetCodeClick shows.
                    if (e is HttpException) view?.setIncorrectCodeVisible(true) else view?.showResendModal(false)
                }
            }
        }
    }

    override fun handleDidNotGetCodeClick() {
        launchCoroutine {
            // No loading state here; sent is true only when the request returned without throwing.
            val sent = try {
                if (confirmsAccount) forgotPasswordRepository.requestConfirmationCode(EmailRequestEntity(email))
                else forgotPasswordRepository.requestCode(EmailRequestEntity(email))
                true
            } catch (e: Throwable) {
                Timber.e(e, "Unable to send a new code")
                false
            }
            // Either outcome opens the modal: true when the code was sent, false when the request
            // failed.
            inMain { view?.showResendModal(sent) }
        }
    }

    /**
     * Back leaves for sign-in with the same e-mail, whichever path confirmsAccount selected.
     */
    override fun handleNavigationBack() = router.openSignIn(email)
}
