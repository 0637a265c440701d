/*
 * Presenter for the sign-up policies screen. Accepting the policies runs either an SSO accept or a
 * profile update, chosen by useSso. It then registers the device's FCM token together with its
 * ANDROID_ID, and afterwards routes to the finish screen. It also loads localized strings for keys
 * the view supplies and flags whether the view's building is in a fixed list. Going back resets
 * the stored token and the SSO flag before opening login. The view must be bound before other
 * calls for them to reach it, because every view call is null-safe and does nothing once
 * unbindView has run.
 */
package com.brilatix.modules.signup.policies.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings

import com.google.firebase.messaging.FirebaseMessaging
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.getIfOrElse
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.app.data.sso.repositories.BaseSsoRepositoryImpl
import com.brilatix.entities.signup.SignUpEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.UserUpdateEntity
import com.brilatix.modules.signup.policies.contract.PoliciesContract
import com.brilatix.services.SsoRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.extensions.getTokenSingle
import com.brilatix.utils.tokenprovider.TokenProvider

import io.reactivex.Single

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class PoliciesPresenter @Inject constructor(
    val context: Context,
    val router: PoliciesContract.Router,
    val localizedStringsProvider: LocalizedStringsProvider,
    val userInfoRepository: UserInfoRepository,
    val tokenProvider: TokenProvider,
    val sharedPreferences: SharedPreferences,
    val ssoRepository: SsoRepository,
    @DefaultCoroutineScope private val defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider private val defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), PoliciesContract.Presenter {
    /**
     * Set by bindView and cleared by unbindView; every use is a safe call, so calls made while
     * unbound have no effect on the screen.
     */
    var view: PoliciesContract.View? = null

    companion object {
        /**
         * Building UUIDs checked in loadLocalization; a match is passed to setLocalization as a
         * true flag.
         */
        @JvmField
        val ivanhoeBuildings = arrayOf(
            "6a15238d-e5d0-44bf-9e14-0a65de8853c0",
            "db377f0d-5744-4635-9760-f26802892f5a",
            "4992c7e4-bb28-470d-836b-ff27dfac0b72",
            "98210520-993b-4deb-b35d-0371a7bc36cf",
            "555c8dd5-d721-4b72-8630-3998cb73d133",
            "793391b4-9514-448e-82c8-63f0edfe92cb",
            "8b02129b-2143-49da-b9e2-cb76e63a9691",
            "6fbe5ddd-1431-422a-b310-11e362f11ee1",
            "aeaa7f96-1b8b-4127-b4f6-ffe3b24fbdb0",
            "75417fd9-1e5f-4dbf-b002-bfb7d35380a2",
        )
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Unchecked cast: binding a view that does not implement PoliciesContract.View throws
        // ClassCastException.
        this.view = view as PoliciesContract.View
    }

    @SuppressLint("HardwareIds")
    override fun goToNextScreen(
        email: String,
        useSso: Boolean,
        ssoTransactionUuid: String,
        userUpdate: UserUpdateEntity
    ) {
        // Bridges the suspending ssoRepository.accept into a Single by launching a coroutine on
        // subscription and forwarding its result or exception to the emitter.
        val ssoSignUpSingle = Single.create<Any> { emitter ->
            launchCoroutine {
                try {
                    emitter.onSuccess(ssoRepository.accept(email, ssoTransactionUuid, userUpdate))
                } catch (e: Exception) {
                    emitter.onError(e)
                }
            }
        }
        // Both Singles are built up front, but only the one chosen by useSso below is subscribed.
        val updateProfileSingle = userInfoRepository.updateUserProfile(userUpdate, mapOf("signup_app_brand" to "NORTHWINDAPP"))

        useSso.getIfOrElse(ssoSignUpSingle, updateProfileSingle)
            .flatMap {
                // Runs only after the sign-up step succeeds; the FCM token is paired with the
                // device's ANDROID_ID and sent, and a failure anywhere in this chain reaches the
                // same error handler as the sign-up step.
                FirebaseMessaging.getInstance().getTokenSingle()
                    .map {
                        DeviceTokensRequestEntity(
                            deviceToken = it,
                            deviceId = Settings.Secure.getString(
                                context.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                        )
                    }
                    .flatMap { userInfoRepository.sendDeviceTokens(it) }
            }
            .withDefaultProgressObserver(view)
            .subscribe({ router.goToFinishSignUpScreen() },
                {
                    // Only an SsoAuthenticationException keeps the user here with an error; any
                    // other failure, including a failed token or device registration, still routes
                    // to the finish screen.
                    Timber.e(it, "Unable to accept create account")

                    if (it is BaseSsoRepositoryImpl.SsoAuthenticationException) view?.showError()
                    else router.goToFinishSignUpScreen()
                })
    }

    override fun handleNavigationBack() {
        // The token is reset and the SSO flag removed before routing, so the login screen starts
        // without the sign-up session; the email passed is the stored sign-in email, or null if
        // none was saved.
        tokenProvider.setToken("")
        sharedPreferences.edit().remove("is_user_authorized_via_sso").apply()
        router.goToLogin(sharedPreferences.getString("signin_email", null))
    }

    override fun handleNextClick(signUpEntity: SignUpEntity) {
        // Forwards the sign-up data to the view for Braze identification; nothing happens while no
        // view is bound.
        view?.sendBrazeIdentify(signUpEntity)
    }

    override fun handleUrlClick(url: String, title: String?) = router.openUrl(url, title)

    override fun loadLocalization(keys: List<String>?, buildingUuid: String?) {
        // Null keys load nothing. A null buildingUuid is not in the list, so the flag passed to
        // setLocalization is false.
        keys?.let {
            localizedStringsProvider.getValues(it) {
                view?.setLocalization(it, ivanhoeBuildings.contains(buildingUuid))
            }
        }
    }

    override fun onViewCreated() {
        // The pair's first value is the key list and its second is the building UUID; with no view
        // bound, both are null and loadLocalization does nothing.
        val result = view?.getLocalizationKeys("northwindapp".uppercase(Locale.getDefault()) == "LAKESIDEDESK")

        loadLocalization(result?.first, result?.second)
    }

    override fun unbindView() {
        // Releases the view so later callbacks, such as a late localization result, do not reach a
        // destroyed screen.
        view = null
    }
}
