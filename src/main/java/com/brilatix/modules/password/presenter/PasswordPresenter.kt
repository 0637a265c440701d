/*
 * Signs a user in by email and password, uploads the device's messaging token, then preloads user
 * info, buildings and theme and hands them to the router's main screen. A separate path sends a
 * forgot-password request inside a coroutine and opens account verification afterwards. The view
 * is held only between bindView and unbindView, so each view call is null-safe and is skipped when
 * no view is bound. The three cached fields are filled by loadContent's chained callbacks and read
 * together in openSplash, which runs at the end of that chain.
 */
package com.brilatix.modules.password.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.provider.Settings

import com.google.firebase.messaging.FirebaseMessaging
import com.brilatix.core.data.repository.Status
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.hasConnection
import com.brilatix.entities.forgotpassword.EmailRequestEntity
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.userinfo.DeviceTokensRequestEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.password.contract.PasswordContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.ForgotPasswordRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.extensions.getTokenSingle

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

class PasswordPresenter @Inject constructor(
    private val context: Context,
    private val router: PasswordContract.Router,
    private val authRepository: AuthRepository,
    private val themeRepository: ThemeRepository,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val forgotPasswordRepository: ForgotPasswordRepository,
    private val userInfoRepository: UserInfoRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences,
    @DefaultCoroutineScope private val defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider private val defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), PasswordContract.Presenter {

    /**
     * Set by bindView and cleared by unbindView; results that arrive after unbinding reach no
     * view.
     */
    private var view: PasswordContract.View? = null

    /**
     * Cached load results, assigned only on success; a failed load leaves whatever an earlier load
     * stored, or null.
     */
    private var userInfo: UserInfoEntity? = null
    private var buildings: List<BuildingEntity>? = null
    private var theme: ThemeEntity? = null

    // Loads user info, then buildings, then the theme; a failed step does not stop the next one.
    fun loadContent() {
        // Kept as one lambda so that both the success and error branches of the user info load
        // continue the same buildings-then-theme chain.
        val loadRemainingContent = {
            loadBuildings {
                loadTheme {
                    // The theme handed to this callback is ignored; openSplash reads the theme
                    // field instead, and both backgrounds are passed as null.
                    openSplash(null, null)
                }
            }
        }
        userInfoRepository.loadUserInfo().subscribe(
                { userResource ->
                    userInfo = userResource.data
                    // userResource.data may itself be null, in which case userInfo becomes null
                    // even though the load succeeded.
                    loadRemainingContent()
                },
                {
                    loadRemainingContent()
                }
        )
    }

    private fun loadBuildings(onLoaded: () -> Unit) {
        // Either outcome calls onLoaded, so the theme load always follows.
        buildingsPublicRepository.loadBuildings().subscribe(
                { buildingsResource ->
                    buildings = buildingsResource.data
                    onLoaded()
                },
                {
                    onLoaded()
                }
        )
    }

    private fun loadTheme(onLoaded: (ThemeEntity?) -> Unit) {
        // The default building is resolved first and its uuid selects the theme; a building with
        // no uuid still triggers a theme load rather than an error.
        buildingsPublicRepository.getDefaultBuilding()
                .flatMapObservable { building -> themeRepository.loadTheme(building.uuid ?: "") }
                .subscribe(
                        { themeResource ->
                            theme = themeResource.data
                            onLoaded(theme)
                        },
                        {
                            // On any failure of either step the theme field keeps its previous
                            // value.
                            onLoaded(null)
                        }
                )
    }

    override fun loadLocalization(keys: List<String>?) {
        // Null keys load nothing; the localized values reach the view only if one is still bound
        // when the callback fires.
        keys?.let { localizationKeys ->
            localizationProvider.getValues(localizationKeys) { localizedValues ->
                view?.setLocalization(localizedValues)
            }
        }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Unchecked cast: a view that does not implement PasswordContract.View throws
        // ClassCastException here.
        this.view = view as PasswordContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        // Relies on bindView having run first; otherwise the keys are null and no localization is
        // requested.
        loadLocalization(view?.localizationKeys)
    }

    override fun handleForgotPasswordClick(email: String) {
        launchCoroutine {
            try {
                forgotPasswordRepository.requestCode(EmailRequestEntity(email))
                // This is reached only if requestCode returns without throwing; any failure is
                // logged and shown to the user.
                router.openVerifyAccount(email)
            } catch (throwable: Throwable) {
                // A connectivity check separates the offline case from other failures;
                // handleNextClick uses the same split.
                if (!context.hasConnection()) view?.showNoInternetDialog()
                else  view?.showError()
                Timber.e(throwable, "Unable to handle forgot password click")
            }
        }
    }

    override fun handleCancelClick() = router.navigateBack()

    override fun handleNextClick(email: String, password: String) {

        // The stored "signin_email" entry is removed before every sign-in attempt, whatever its
        // outcome.
        sharedPreferences.edit().remove("signin_email").apply()

        // doOnSubscribe shows the loading state as soon as the auth request starts; openSplash
        // hides it at the end of the successful path.
        authRepository.auth(email, password)
            .doOnSubscribe { view?.showLoading() }
            .subscribe(
                { response ->
                    when (response.status) {
                        Status.SUCCESS -> {
                            // A SUCCESS response with null data ends here without loading content.
                            response.data?.let {
                                // The messaging token is paired with the device's ANDROID_ID and
                                // uploaded; loadContent runs whether the upload succeeds or fails,
                                // so a token error never blocks sign-in.
                                FirebaseMessaging.getInstance()
                                    .getTokenSingle()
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
                                    .subscribe(
                                        {
                                            loadContent()
                                        },
                                        { throwable ->
                                            Timber.e(throwable, "Token is not uploaded")
                                            loadContent()
                                        }
                                    )
                            }
                        }
                        // An ERROR status carries its error inside the response instead of
                        // arriving through the error callback.
                        Status.ERROR -> {
                            if (!context.hasConnection()) view?.showNoInternetDialog()
                            else  view?.showError()
                            Timber.e(response.error, "Error while authoring user")
                        }
                        else -> {}
                    }
                },
                { throwable ->
                    if (!context.hasConnection()) view?.showNoInternetDialog()
                    else  view?.showError()
                    Timber.e(throwable, "Unable to authorize user")
                }
            )
    }

    override fun openSplash(backgroundOne: Bitmap?, backgroundTwo: Bitmap?) {
        // Any of userInfo, buildings or theme may be null if its load failed, and
        // PreloadedHomeData receives them as they are.
        router.openMain(
            backgroundOne,
            backgroundTwo,
            PreloadedHomeData(userInfo = userInfo, buildings = buildings, theme = theme)
        )
        // Loading is hidden only after navigation has been requested.
        view?.hideLoading()
    }
}
