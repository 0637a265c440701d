/*
 * Drives the single sign-on screen. loadData fetches the identity providers for the e-mail's
 * domain in a coroutine and hands them to the view. The redirect path either loads the domain's
 * buildings through RxJava and continues to sign-up, or signs in on the server and then zips the
 * domain's buildings with the user info, letting SsoPresenterConsumer choose between the splash
 * screen and sign-up. The view is a nullable field set by bindView and cleared by unbindView, so
 * every callback reaches it through safe calls and does nothing once it is unbound.
 */
package com.brilatix.modules.sso.presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.sso.SsoCreateUserInfoEntity
import com.brilatix.entities.sso.SsoDomainEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.modules.sso.contract.SsoContract
import com.brilatix.modules.sso.router.SsoRouter
import com.brilatix.services.AuthRepository
import com.brilatix.services.SsoRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class SsoPresenter @Inject constructor(
    private val ssoRepository: SsoRepository,
    private val authRepository: AuthRepository,
    private val localizationProvider: LocalizedStringsProvider,
    val router: SsoRouter,
    private val tokenProvider: TokenProvider,
    context: Context,
    private val userInfoRepository: UserInfoRepository,
    private val sharedPreferences: SharedPreferences,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), SsoContract.Presenter {

    /**
     * Every callback reads this field at the moment it runs, so results that arrive after
     * unbindView are dropped.
     */
    var view: SsoContract.View? = null
    private var transactionUuid: String? = null

    /**
     * The safe cast leaves view null when the bound view does not implement SsoContract.View, and
     * no error is raised.
     */
    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? SsoContract.View
    }

    fun checkBuildingsByDomain(email: String, isSignUp: Boolean, ssoTransactionUuid: String) {
        val domain = email.substringAfter("@")
        val buildingInfo = authRepository.getBuildingsByEmail(domain)
            .toObservable()
        // Skipping LOADING means zip pairs the buildings with a finished resource, success or
        // error, rather than with a placeholder.
        val userInfoResponse = userInfoRepository.loadUserInfo()
            .skipWhile { res ->
                res.status == Resource.Status.LOADING
            }
        // zip emits only when both sources have emitted. The buildings side emits once, so at most
        // one pair reaches the consumer.
        val buildingInfoAndUserInfo = Observable.zip(
            buildingInfo,
            userInfoResponse,
            BiFunction<List<BuildingEntity>, Resource<UserInfoEntity>, Pair<List<BuildingEntity>, Resource<UserInfoEntity>>> { buildings, userInfo ->
                Pair(buildings, userInfo)
            }
        )
        // A failure in either source goes to LoggingConsumer.INSTANCE, which only logs it, so the
        // view gets no error in that case.
        buildingInfoAndUserInfo.withDefaultProgressObserver(view)
            .subscribe(SsoPresenterConsumer(this, email, isSignUp, ssoTransactionUuid), LoggingConsumer.INSTANCE)
    }

    /**
     * Without the buildings check the user goes straight to the default sign-in screen. Otherwise
     * the check runs as a sign-in, with an empty transaction id.
     */
    override fun handleDefaultSignInClick(email: String, checkBuildings: Boolean) {
        if (!checkBuildings)
            router.goToDefaultSignIn(email)
        else checkBuildingsByDomain(email, false, "")
    }

    override fun handleProviderClick(providerId: String?, authorizationUrl: String?, launcher: ActivityResultLauncher<Intent>?) {
        router.goToAuthorizationLink(providerId, authorizationUrl, launcher)
    }

    override fun handleRedirectLink(email: String?, checkBuildings: Boolean) {
        view?.showLoading()
        // A null email becomes an empty domain or email. With checkBuildings the buildings load
        // continues to sign-up. Otherwise a server sign-in runs with an empty
        // SsoCreateUserInfoEntity.
        if (checkBuildings) authRepository.getBuildingsByEmail(email?.substringAfter("@") ?: "")
            .withDefaultProgressObserver(view)
            .subscribe(redirectConsumer(this, email ?: "", transactionUuid ?: ""), redirectErrorConsumer(this))
        else launchCoroutine { signInWithSsoBlock(this@SsoPresenter, email ?: "", transactionUuid ?: "", SsoCreateUserInfoEntity()) }
    }

    override fun openSplash(bitmap: Bitmap?, secondBitmap: Bitmap?) {
        view?.hideLoading()
        router.goToSplash(bitmap, secondBitmap)
    }

    override fun loadData(email: String) {
        view?.showLoading()
        launchCoroutine {
            try {
                val ssoDomainEntity = ssoRepository.loadDomains(email.substring(email.indexOf("@") + 1))
                // View updates are sent through inMain. A failure is logged and ends in the error
                // state.
                inMain(loadDataSuccessBlock(this@SsoPresenter, ssoDomainEntity))
            } catch (ex: Throwable) {
                Timber.e(ex, "Unable to load domains")
                inMain(loadDataFailureBlock(this@SsoPresenter))
            }
        }
    }

    override fun onViewCreated() {
        // Nothing is loaded when the view or its key list is null.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {}

    override fun unbindView() {
        view = null
    }

    /**
     * The callback may arrive after unbindView, so it writes to the view only if one is still
     * bound.
     */
    override fun loadLocalization(mKeys: List<String>?) {
        mKeys?.let {
            localizationProvider.getValues(mKeys) { values ->
                view?.setLocalization(values.toMutableMap())
            }
        }
    }

    /**
     * Each builder captures the presenter and reads presenter.view only when the block runs, not
     * when it is built.
     */
    companion object {
        /** The domain's providers are shown. */
        fun loadDataSuccessBlock(presenter: SsoPresenter, domain: SsoDomainEntity): suspend CoroutineScope.() -> Unit = {
            presenter.view?.hideLoading()
            presenter.view?.setData(domain.oidcProviders, domain.samlProviders, domain.preLoginLocalInfo)
        }

        /**
         * signInWithSsoBlock reuses this block when the server sign-in fails.
         */
        fun loadDataFailureBlock(presenter: SsoPresenter): suspend CoroutineScope.() -> Unit = {
            presenter.view?.hideLoading()
            presenter.view?.showError()
        }

        /** A new account through the identity provider: the sign-up goes on with the buildings of the e-mail's domain. */
        fun redirectConsumer(presenter: SsoPresenter, email: String, transactionUuid: String) =
            Consumer<List<BuildingEntity>> { buildings ->
                presenter.view?.hideLoading()
                // Unlike SsoPresenterConsumer, this path passes no user info, because only the
                // buildings were loaded.
                presenter.router.goToSignUp(email, buildings, false, null, true, transactionUuid)
            }

        /**
         * The view is told through showError, unlike a failure in checkBuildingsByDomain, which is
         * only logged.
         */
        fun redirectErrorConsumer(presenter: SsoPresenter) = Consumer<Throwable> { error ->
            Timber.e(error, "Unable to load the buildings of the domain")
            presenter.view?.hideLoading()
            presenter.view?.showError()
        }

        /** The identity provider let the user through: the server opens the session, then the buildings and user decide. */
        suspend fun signInWithSsoBlock(presenter: SsoPresenter, email: String, transactionUuid: String, userInfo: SsoCreateUserInfoEntity) {
            try {
                // The buildings check starts only after signIn returns. If signIn throws, the
                // check is skipped and the error state is shown.
                presenter.ssoRepository.signIn(email, transactionUuid, userInfo)
                // checkBuildingsByDomain subscribes with the view's progress observer, so it is
                // started from inMain.
                presenter.inMain { presenter.checkBuildingsByDomain(email, false, transactionUuid) }
            } catch (e: Throwable) {
                Timber.e(e, "Unable to sign in with SSO")
                presenter.inMain(loadDataFailureBlock(presenter))
            }
        }
    }
}
