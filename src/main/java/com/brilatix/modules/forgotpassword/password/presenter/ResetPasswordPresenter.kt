/*
 * Keeps the view set by bindView and cleared by unbindView, so each view call is null-safe and
 * does nothing after unbind. Localization is requested once the view is created. The reset request
 * runs in a coroutine launched through CommonPresenter. Its results reach the view and router
 * inside inMain.
 */
package com.brilatix.modules.forgotpassword.password.presenter

import com.brilatix.app.data.userinfo.entities.PasswordHasBeenUsedError
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.forgotpassword.ResetPasswordRequestEntity
import com.brilatix.modules.forgotpassword.password.contract.ResetPasswordContract
import com.brilatix.services.ForgotPasswordRepository
import com.squareup.moshi.Moshi
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import retrofit2.HttpException
import timber.log.Timber

/**
 * Saves the new password with the e-mailed code. A password that the account used before (409) shows the server's
 * message; any other failure shows the "try later" dialog.
 */
class ResetPasswordPresenter @Inject constructor(
    private val router: ResetPasswordContract.Router,
    private val forgotPasswordRepository: ForgotPasswordRepository,
    private val localizationProvider: LocalizedStringsProvider,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), ResetPasswordContract.Presenter {

    private var view: ResetPasswordContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Throws ClassCastException if the bound view does not implement
        // ResetPasswordContract.View.
        this.view = view as ResetPasswordContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        // Reads the Java getter getLocalizationKeys; with no view bound, the keys are null and
        // nothing is loaded.
        loadLocalization(view?.localizationKeys)
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // The callback checks view again because the view may be unbound before the values arrive.
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleNextClick(email: String, code: Int, password: String) {
        // Called before the coroutine starts; both the success and failure paths call hideLoading.
        view?.showLoading()
        launchCoroutine {
            try {
                forgotPasswordRepository.resetPassword(ResetPasswordRequestEntity(email, code, password))
                inMain {
                    view?.hideLoading()
                    router.openPasswordSaved()
                }
            } catch (e: Throwable) {
                Timber.e(e, "Unable to reset the password")
                // Only an HttpException with status 409 is parsed. A 409 with a readable,
                // non-blank message shows that message. A 409 with a blank message, a 500 or an
                // IOException all leave null and end in the no-internet dialog.
                val usedBefore = (e as? HttpException)?.takeIf { it.code() == 409 }?.let { usedPasswordMessage(it) }
                inMain {
                    view?.hideLoading()
                    if (usedBefore != null) view?.showNewPasswordAlreadyUsedError(usedBefore) else view?.showNoInternetDialog()
                }
            }
        }
    }

    override fun handleUrl(url: String) = router.openUrl(url)

    /**
     * Parses the error body as PasswordHasBeenUsedError and takes its nested message.message. A
     * missing body, a parse failure or blank text all give null, so the caller falls back to the
     * generic dialog.
     */
    private fun usedPasswordMessage(e: HttpException): String? = try {
        e.response()?.errorBody()?.source()?.let {
            Moshi.Builder().build().adapter(PasswordHasBeenUsedError::class.java).fromJson(it)
        }?.message?.message?.takeIf { it.isNotBlank() }
    } catch (parseError: Exception) {
        null
    }
}
