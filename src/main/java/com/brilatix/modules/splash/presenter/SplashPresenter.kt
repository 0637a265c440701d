/*
 * Runs the splash screen: it stores building access credentials, picks the app language, gathers
 * user, building, payment and company data for analytics, and loads home-screen content before
 * routing to home, sign-up, maintenance or the update blocker. Most steps are RxJava chains or
 * coroutine helpers whose results end in router calls or calls on the bound view. The analytics
 * load stores its result in currentSegmentData, and loadHomeScreenContent later reads the default
 * building uuid from it. If that field is still null, home content is requested with an empty uuid
 * and no MAC load starts. A SharedPreferences flag chooses, for each kind of content, between the
 * universal content service and the older repositories.
 */
package com.brilatix.modules.splash.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.applanga.android.Applanga
import com.google.gson.Gson
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.localization.Language
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.FontsProvider
import com.brilatix.core.utils.extensions.failIfUnauthorized
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.core.utils.extensions.resolveIfOrElse
import com.brilatix.entities.access.AccessCredentialsEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.payment.PaymentCardEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.modules.splash.contract.SplashContract
import com.brilatix.services.AuthRepository
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.MACRepository
import com.brilatix.services.PaymentsRepository
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.PromotedContentRepository
import com.brilatix.services.RKStorageRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.services.WalletRepository
import com.brilatix.services.WhitelabelBaseUrlRepository
import com.brilatix.utils.homescreenconfigprovider.HomeScreenConfigProvider
import com.brilatix.utils.tokenprovider.TokenProvider
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function6
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

/**
 * Presenter for the splash contract; the coroutine scope and dispatchers are handed to
 * CommonPresenter, and every other dependency is a repository, provider or platform object used by
 * the loading chains below.
 */
class SplashPresenter @Inject constructor(
    internal val router: SplashContract.Router,
    private val authRepository: AuthRepository,
    internal val themeRepository: ThemeRepository,
    internal val buildingsPublicRepository: BuildingsPublicRepository,
    internal val utilityButtonsRepository: UtilityButtonsRepository,
    internal val homeScreenContentRepository: HomeScreenContentRepository,
    private val promotedArticleRepository: PromotedArticleRepository,
    internal val walletRepository: WalletRepository,
    internal val sharedPreferences: SharedPreferences,
    internal val userInfoRepository: UserInfoRepository,
    private val macRepository: MACRepository,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    private val paymentsRepository: PaymentsRepository,
    private val rkStorageRepository: RKStorageRepository,
    internal val tokenProvider: TokenProvider,
    internal val context: Context,
    private val whitelabelBaseUrlRepository: WhitelabelBaseUrlRepository,
    private val companiesRepository: CompaniesRepository,
    private val fontsProvider: FontsProvider,
    private val promotedContentRepository: PromotedContentRepository,
    private val homeScreenConfigProvider: HomeScreenConfigProvider,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), SplashContract.Presenter {
    // Written only by the success path of loadInfoForSegmentAnalytics and read by
    // loadHomeScreenContent for the default building.
    internal var currentSegmentData : SegmentData? = null

    // Nullable so that calls made after unbindView do nothing instead of reaching a destroyed
    // view.
    internal var view: SplashContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement SplashContract.View leaves the reference null, so later
        // view calls do nothing.
        this.view = view as? SplashContract.View
    }

    // Localization is handled in loadContent through Applanga, so this contract hook does nothing.
    override fun loadLocalization(localizationTypes: List<String>?) = Unit

    override fun onStartLoaded(showInitializing: Boolean) {
        // Looks up the default building, then fetches the token for that building's uuid and pairs
        // the two.
        buildingsPublicRepository.getDefaultBuilding().flatMap { building ->
            tokenProvider.getToken(building.uuid)
                .map<Pair<BuildingEntity?, AccessCredentialsEntity?>> { token -> building to token }
        }.onErrorReturn {
            // Any failure in the building or token lookup becomes (null, null), so it reaches the
            // maintenance branch below rather than the error callback.
            Pair(null, null)
        }
            .flatMapCompletable { pair ->
                val buildingData = pair.first
                val token = pair.second

                // Both name and password must be present; a token with either one missing is
                // treated like a failed lookup.
                if (token != null && token.name != null && token.password != null) {
                    rkStorageRepository.setCredentials(token.name, token.password)
                    // The building uuid is stored after the credentials and may be null if the
                    // pair carried no building.
                    rkStorageRepository.setBuildingUuid(buildingData?.uuid)
                    Completable.complete()
                } else {
                    // The showInitializing flag is passed through unchanged, and the second
                    // argument is always true on this path.
                    router.onMaintenance(showInitializing, true)
                    Completable.complete()
                }
            }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("setCredentials success!")
                },
                {
                    // Only errors raised inside the flatMapCompletable step, such as a throwing
                    // repository call, reach here, because upstream failures were already turned
                    // into (null, null).
                    Timber.e(it)
                    router.onMaintenance(showInitializing, true)
                })
    }

    override fun handleAnimationEnd(sharedElements: MutableMap<View, String>, options: Bundle) {
        router.openMain(sharedElements, options)
    }


    override fun startLoadInfoForSegmentAnalytics(
        isPhone: Boolean,
        isRemoteConfigEnabled: Boolean,
        token: String?,
        preloadedHomeData: PreloadedHomeData?
    ) {

        // On a phone, the selected building uuid is reset and the base URL reloaded first; the
        // analytics load starts only after both complete. Other devices skip both steps.
        if (isPhone) {
            buildingsPublicRepository.resetSelectedBuildingUuid()
                .andThen(whitelabelBaseUrlRepository.loadBaseUrl())
                .subscribe({
                    loadInfoForSegmentAnalytics(
                        isPhone,
                        preloadedHomeData,
                        SplashPresenterStartLoadInfoForSegmentAnalytics2_1(isRemoteConfigEnabled, this, preloadedHomeData)
                    )
                }, SplashPresenterExternalSyntheticLambda6(this, isPhone, preloadedHomeData, isRemoteConfigEnabled))
        } else {
            loadInfoForSegmentAnalytics(
                isPhone,
                preloadedHomeData,
                SplashPresenterStartLoadInfoForSegmentAnalytics2_1(isRemoteConfigEnabled, this, preloadedHomeData)
            )
        }
    }

    // Loads the user and buildings, then payments and company, stores the result in
    // currentSegmentData and hands everything to the view for analytics setup, which later runs
    // the callback.
    fun loadInfoForSegmentAnalytics(
        isPhone: Boolean,
        preloadedHomeData: PreloadedHomeData?,
        callback: () -> Unit
    ) {
        authRepository
            .getAuthToken()
            .flatMapObservable {
                // On a phone an empty token becomes an error, so the error handler runs
                // onEmptyToken; on other devices the remote load runs whatever the token is.
                if (isPhone) {
                    Timber.d("activity started and is a token")

                    if (it.isNotEmpty()) {
                        loadRemoteInfoForSegmentAnalytics(preloadedHomeData)
                    } else {
                        Observable.error(NullPointerException())
                    }
                } else {
                    loadRemoteInfoForSegmentAnalytics(preloadedHomeData)
                }
            }
            .flatMapSingle { SplashPresenterExternalSyntheticLambda8(this, 1).apply(it) as Single<SegmentData> }
            .flatMapSingle { segmentData ->
                getRemoteSegmentInfo(segmentData)
            }
            .subscribe({
                // Must be set before loadHomeScreenContent runs, otherwise home content is
                // requested without a building uuid.
                currentSegmentData = it
                initLaunchDarklyAndSegmentAnalytics(
                    it.userInfoEntity,
                    it.defaultBuildingEntity,
                    it.payments,
                    it.buildings,
                    it.companyName,
                    callback
                )
            }, {
                Timber.e(it)
                // A phone with no usable token or data clears local data and goes to sign-up;
                // other devices just continue through the callback.
                if (isPhone) {
                    onEmptyToken()
                } else {
                    callback.invoke()
                }
            })
    }

    // Picks the app language, then opens the next screen through routerOpenMainCallback. Every
    // branch of the language check invokes that callback exactly once.
    override fun loadContent(
        backgroundBitmap: Bitmap?,
        sharedElements: MutableMap<View, String>,
        deeplinkParams: String?,
        isFirstLoad: Boolean,
        preloadedHomeData: PreloadedHomeData?
    ) {
        // The lambda is deferred, so the preference flags are read when it runs. Maintenance mode
        // takes precedence over the update blocker, and both take precedence over the token check.
        val routerOpenMainCallback = {
            when {
                sharedPreferences.getBoolean(SHARED_PREFS_MAINTENANCE_MODE, false) -> router.openMaintenance()
                sharedPreferences.getBoolean(SHARED_PREFS_SHOULD_UPDATE_MODE, false) -> router.openUpdateBlocker()
                // A found token opens home (or the code entry for an unconfirmed user); a token
                // failure falls back to the previous version's stored values.
                else -> authRepository
                    .getAuthToken()
                    .subscribe(
                        SplashPresenterLoadContentConsumer.forToken(this, backgroundBitmap, sharedElements, deeplinkParams, isFirstLoad, preloadedHomeData),
                        SplashPresenterLoadContentConsumer.forError(this, backgroundBitmap, sharedElements, deeplinkParams, isFirstLoad, preloadedHomeData)
                    )
            }
        }

        // Applanga initialization
        Timber.d("Check App Language")
        val locale = Locale.getDefault()
        // Both stored languages are Gson-encoded Language values; an absent key gives null.
        val oldLanguageJson = sharedPreferences.getString(SHARED_PREFS_SELECTED_LANG, null)
        val oldLanguage = oldLanguageJson?.let { Gson().fromJson(it, Language::class.java) }
        val localeJson = sharedPreferences.getString(SHARED_PREFS_SYSTEM_LANG, null)
        val oldLocale = localeJson?.let { Gson().fromJson(it, Language::class.java) }

        // Show-ID mode is only switched on here, never switched off.
        if (sharedPreferences.getBoolean(SHARED_PREFS_SHOW_APPLANGA_ID, false)) {
            Applanga.setShowIdModeEnabled(true)
        }

        when {
            // A language the user picked explicitly skips device-locale detection entirely.
            oldLanguage != null -> routerOpenMainCallback.invoke()

            // The whole condition is true when no system language is stored or the stored code
            // differs from the device tag. So the else branch runs only when a stored system
            // language matches the current tag exactly.
            locale.toLanguageTag() != oldLocale?.languageCode && oldLocale != null ||
                locale.toLanguageTag() != Language.ENGLISH.languageCode && oldLocale == null ||
                oldLocale == null -> {
                // The tag or the bare language may match: for a device locale de-DE, an entry
                // whose languageCode is de-DE or de is accepted.
                val language = Language.values().firstOrNull { language ->
                    language.languageCode == locale.toLanguageTag() || language.languageCode == locale.language
                }
                var isSet = false
                language?.let {
                    Timber.d("Load language ${it.displayName}")
                    // Stored so that the next launch can compare against it. If the matched code
                    // was de and the tag is de-DE, the comparison above differs again and
                    // detection repeats.
                    sharedPreferences.edit().putSerializable(SHARED_PREFS_SYSTEM_LANG, it).apply()
                    routerOpenMainCallback.invoke()
                    isSet = true
                }

                // An unmatched locale stores nothing and still proceeds.
                if (!isSet) {
                    Timber.d("Сan't find the device language")
                    routerOpenMainCallback.invoke()
                }
            }
            else -> routerOpenMainCallback.invoke()

        }
        // Runs after navigation has already been triggered; the outcome is only logged and does
        // not affect routing.
        Applanga.update { success ->
            if (success) {
                Timber.d("Update applanga localisation")
            } else {
                Timber.e("Update applanga localisation failed")
            }
        }
    }

    internal fun checkInfoFromRKStorage(
        backgroundBitmap: Bitmap?,
        sharedElements: MutableMap<View, String>,
        deeplinkParams: String?,
        isFirstLoad: Boolean,
        preloadedHomeData: PreloadedHomeData?
    ) {
        launchCoroutine {
            Timber.e("Token error")
            // The stored values are read inside the coroutine and passed, with the presenter and
            // the navigation arguments, to CheckInfoFromRKStorageContinuation, which is invoked in
            // this coroutine's scope.
            CheckInfoFromRKStorageContinuation(
                rkStorageRepository.getValues(), this@SplashPresenter, preloadedHomeData, sharedElements,
                deeplinkParams, isFirstLoad
            ).invoke(this)
        }
    }

    internal fun loadHomeScreenContent(
        sharedElements: MutableMap<View, String>,
        backgroundBitmap: Bitmap?,
        deeplinkParams: String?,
        isFirstLoad: Boolean,
        preloadedHomeData: PreloadedHomeData?
    ) {
        // The MAC load starts only when a default building is known, and runs in its own coroutine
        // without delaying the content load.
        currentSegmentData?.defaultBuildingEntity?.uuid?.let { loadMACImplementation(it) }

        loadContentForHomeScreen(
            currentSegmentData?.defaultBuildingEntity?.uuid.orEmpty(),
            isFirstLoad,
            preloadedHomeData,
            { homeScreenData ->
                router.openHome(homeScreenData, backgroundBitmap, sharedElements, deeplinkParams, preloadedHomeData)
            },
            { throwable ->
                Timber.e(throwable)
                // A content failure still opens home, just with no home-screen data.
                router.openHome(null, backgroundBitmap, sharedElements, deeplinkParams, preloadedHomeData)
            }
        )
    }

    private fun loadMACImplementation(buildingUuid: String) {
        launchCoroutine {
            macRepository.loadMACImplementation(buildingUuid)
        }
    }

    // Cached content is shown first; remote content is loaded only if the cache fails
    internal fun loadContentForHomeScreen(
        buildingUuid: String,
        isFirstLoad: Boolean,
        preloadedHomeData: PreloadedHomeData?,
        resultCallback: (HomeScreenData) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        if (isFirstLoad) {
            // The cache's error callback is the remote load, so a cache failure is never reported;
            // the caller's errorCallback sees only remote failures. A successful cache read does
            // not trigger a remote load here.
            loadCachedHomeScreenContent(buildingUuid, resultCallback) {
                loadRemoteHomeScreenContent(buildingUuid, preloadedHomeData, resultCallback, errorCallback)
            }
        } else {
            loadRemoteHomeScreenContent(buildingUuid, preloadedHomeData, resultCallback, errorCallback)
        }
    }

    private fun loadCachedHomeScreenContent(
        buildingUuid: String,
        resultCallback: (HomeScreenData) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // Single.zip waits for all six sources, and any single failure fails the whole cached
        // load. The source order matches the Function6 parameters, and the result is marked as
        // loaded from cache.
        Single.zip(
            themeRepository.loadCachedTheme(buildingUuid),
            suspendToSingle { utilityButtonsRepository.loadCachedUtilityButtons(buildingUuid) },
            getCachedHomeContent(buildingUuid),
            getCachedPromotedContent(buildingUuid),
            suspendToSingle { walletRepository.loadCachedWallet() },
            getCachedHomeSpotlightContent(buildingUuid),
            Function6 { theme, traits, homeContents, promotedArticle, wallet, spotlightsItems ->
                HomeScreenData(
                    theme.data,
                    traits.data,
                    homeContents.data,
                    promotedArticle.data,
                    wallet.data,
                    spotlightsItems.data,
                    true
                )
            }
        ).subscribe({ resultCallback.invoke(it) }, { errorCallback.invoke(it) })
    }

    // Each getCached helper picks one of two builders according to isUniversalContentEnabled, so
    // the flag decides which repository backs each content kind.
    private fun getCachedHomeContent(buildingUuid: String) = isUniversalContentEnabled().resolveIfOrElse(
        SplashPresenterGetCachedHomeContent1(this, buildingUuid),
        SplashPresenterGetCachedHomeContent2(this, buildingUuid)
    )

    private fun getCachedPromotedContent(buildingUuid: String) = isUniversalContentEnabled().resolveIfOrElse(
        {
            // Only the entity's template is kept, wrapped by catchToResource.
            suspendToSingle { promotedContentRepository.loadCachedPromotedDataEntity(buildingUuid) }
                .map { Resource.catchToResource { it.data?.template } }
        },
        {
            // An empty cached article list gives a success with null data.
            promotedArticleRepository.loadCachedPromotedArticle(buildingUuid).map { Resource.success(it.firstOrNull()) }
        }
    )

    private fun getCachedHomeSpotlightContent(buildingUuid: String) = isUniversalContentEnabled().resolveIfOrElse(
        {
            suspendToSingle { homeScreenContentRepository.loadCachedSpotlightsDataEntity(buildingUuid) }
        },
        {
            suspendToSingle { promotedContentRepository.loadCachedPromotedDataEntity(buildingUuid) }
                .map { Resource.catchToResource { listOfNotNull(it.data) } }
        }
    )

    override fun loadBackgroundImage(preloadedHomeData: PreloadedHomeData?) {
        // The theme from preloadedHomeData, when present, replaces the repository load for the
        // default building.
        buildingsPublicRepository.getDefaultBuilding().flatMapObservable { building ->
            val theme = preloadedHomeData?.theme?.let { Observable.just(Resource.success(it)) }
                ?: themeRepository.loadTheme(building.uuid)

            // Leading Loading items are skipped; each later theme emission pairs the building's
            // background URL with the theme data.
            theme.skipWhile { it is Resource.Loading }
                .map { themeEntity ->
                    Pair(building.backgroundUrl, themeEntity.data)
                }
        }.subscribe({
            // Errors are swallowed, so a failure leaves the background unset.
            view?.setupBackgroundImage(it)
        }, { })
    }

    fun getRemoteSegmentInfo(segmentData: SegmentData?): Single<SegmentData> {
        return Single.zip(
            paymentsRepository.getPaymentCards().skipWhile { it is Resource.Loading }.firstOrError(),
            companiesRepository.getCompanyByUuid(segmentData?.userInfoEntity?.companyUuid),
            BiFunction { payments, company ->
                segmentData?.copy(payments = payments.data, companyName = company.data?.name)
                    ?: SegmentData(null, payments.data, null, company.data?.name, null)
            }
        )
    }

    override fun unbindView() {
        view = null
    }

    fun loadRemoteHomeScreenContent(
        buildingUuid: String,
        preloadedHomeData: PreloadedHomeData?,
        resultCallback: (HomeScreenData) -> Unit,
        errorCallback: (Throwable) -> Unit
    ) {
        // A preloaded theme emits exactly once, so the zip below also emits at most once.
        val theme = preloadedHomeData?.theme?.let { Observable.just(Resource.success(it)) }
            ?: themeRepository.loadTheme(buildingUuid).skipWhile { it is Resource.Loading }
        val traits = flowToObservable { utilityButtonsRepository.loadUtilityButtons(buildingUuid) }
            .skipWhile { it is Resource.Loading }
        val homeContents = getRemoteHomeContent(buildingUuid)
        val promotedArticle = getRemoteHomePromotedContent(buildingUuid).skipWhile { it is Resource.Loading }
        val wallet = flowToObservable { walletRepository.loadWallet() }
            .skipWhile { it is Resource.Loading }
            .onErrorReturn { Resource.success(null) }
        val spotlightItems = getRemoteHomeSpotlightContent(buildingUuid)

        // Observable.zip combines the sources index by index, so resultCallback fires once per
        // aligned set and stops when the shortest source completes.
        Observable.zip(
            theme,
            traits,
            homeContents,
            promotedArticle,
            wallet,
            spotlightItems,
            Function6 { themeResource, traitsResource, homeContentsResource, promotedArticleResource, walletResource, spotlightItemsResource ->
                HomeScreenData(
                    themeResource.data,
                    traitsResource.data,
                    homeContentsResource.data,
                    promotedArticleResource.data,
                    walletResource.data,
                    spotlightItemsResource.data
                )
            }
        ).subscribe({ resultCallback.invoke(it) }, { errorCallback.invoke(it) })
    }

    fun loadRemoteInfoForSegmentAnalytics(preloadedHomeData: PreloadedHomeData?): Observable<SegmentData> {
        // Preloaded buildings are used as-is; only the repository stream passes through
        // failIfUnauthorized and the Loading filter here.
        val buildings = preloadedHomeData?.buildings?.let { Observable.just(Resource.success(it)) }
            ?: buildingsPublicRepository.loadBuildings().failIfUnauthorized().skipWhile { it is Resource.Loading }

        val user = preloadedHomeData?.userInfo?.let { Observable.just(Resource.success(it)) }
            ?: userInfoRepository.loadUserInfo()

        return Observable.zip(
            buildings,
            user.failIfUnauthorized().skipWhile { it is Resource.Loading },
            BiFunction { buildingsResource, userResource ->
                SegmentData(userResource.data, null, buildingsResource.data, null, null)
            }
        )
    }

    @Throws(IllegalAccessException::class)
    fun initLaunchDarklyAndSegmentAnalytics(
        userInfoEntity: UserInfoEntity?,
        currentBuilding: BuildingEntity?,
        payments: List<PaymentCardEntity>?,
        buildings: List<BuildingEntity>?,
        companyName: String?,
        callback: () -> Unit
    ) {
        // With no bound view the call is dropped and the callback is never invoked, so the splash
        // chain does not continue.
        view?.initLaunchDarklyAndSegmentAnalytics(
            userInfoEntity,
            currentBuilding,
            payments,
            buildings,
            companyName,
            callback
        )
    }

    override fun onViewCreated() {
        //Add custom fonts to registry
        fontsProvider.handleCustomFonts()
    }

    override fun onViewDestroyed() = Unit

    override fun onContentLoaded(logoSharedElements: MutableMap<View, String>, none: Bundle) {
        // Starts the bottom logo animation with a duration of 1000, passing through the shared
        // elements and the bundle.
        view?.animateBottomLogo(1000L, logoSharedElements, none)
    }

    fun onEmptyToken() {
        // Local databases are cleared before sign-up opens; if clearing fails, maintenance is
        // shown with goToHomeScreen false instead.
        authRepository.clearDatabases().subscribe({
            router.openSignUp()
        }, {
            router.onMaintenance(goToHomeScreen = false, reinitializeBraze = true)
        })
    }

    // Defaults to false, so the older repositories are used unless the flag has been stored.
    fun isUniversalContentEnabled() = sharedPreferences.getBoolean(UNIVERSAL_CONTENT_PROPERTY, false)

    private fun getRemoteHomeSpotlightContent(buildingUuid: String) = isUniversalContentEnabled().resolveIfOrElse(
        {
            // With spotlights enabled, items are filtered past Loading and sorted by order;
            // disabled spotlights emit a single null success, which caps the home zip at one
            // emission.
            if (homeScreenConfigProvider.isSpotlightsEnabled()) {
                flowToObservable { homeScreenContentRepository.loadSpotlightsDataEntity(buildingUuid) }
                    .skipWhile { it is Resource.Loading }
                    .map { Resource.catchToResource { it.data?.sortedBy { item -> item.order } } }
            } else {
                Observable.just(Resource.success(null))
            }
        },
        {
            if (homeScreenConfigProvider.isSpotlightsEnabled()) {
                // The older path shows one promoted entity as a spotlight list of at most one
                // item.
                flowToObservable { promotedContentRepository.loadPromotedDataEntity(buildingUuid) }
                    .skipWhile { it is Resource.Loading }
                    .map { Resource.catchToResource { listOfNotNull(it.data) } }
            } else {
                Observable.just(Resource.success(null))
            }
        }
    )

    private fun getRemoteHomePromotedContent(buildingUuid: String) = isUniversalContentEnabled().resolveIfOrElse(
        {
            // This stream keeps its Loading items; loadRemoteHomeScreenContent filters them
            // afterwards.
            flowToObservable { promotedContentRepository.loadPromotedDataEntity(buildingUuid) }
                .map { Resource.catchToResource { it.data?.template } }
        },
        {
            // The repository stream is returned unchanged, including any Loading items.
            promotedArticleRepository.loadPromotedArticle(buildingUuid)
        }
    )

    private fun getRemoteHomeContent(buildingUuid: String) = isUniversalContentEnabled().resolveIfOrElse(
        {
            flowToObservable {
                // Main-menu categories are requested under the fixed category key and sorted by
                // their order field.
                homeScreenContentRepository.loadMainMenuCategoriesEntity(buildingUuid, UNIVERSAL_CONTENT_CATEGORY_KEY_MAIN_MENU)
            }
                .skipWhile { it is Resource.Loading }
                .map { Resource.catchToResource { it.data?.sortedBy { item -> item.order } } }
        },
        {
            // Older home contents pass through without sorting.
            flowToObservable { homeScreenContentRepository.loadHomeContents(buildingUuid) }
                .skipWhile { it is Resource.Loading }
                .map { Resource.catchToResource { it.data } }
        }
    )

    companion object {
        // Preference key for the universal-content flag read by isUniversalContentEnabled.
        private const val UNIVERSAL_CONTENT_PROPERTY = "content_service"
        // Category key sent to the content service for the main menu.
        internal const val UNIVERSAL_CONTENT_CATEGORY_KEY_MAIN_MENU = "hqo_mobile_main_menu"
        // Preference keys for the two routing flags checked in loadContent; both default to false
        // when absent.
        private const val SHARED_PREFS_MAINTENANCE_MODE = "MAINTENANCE_MODE"
        private const val SHARED_PREFS_SHOULD_UPDATE_MODE = "UPDATE-BLOCKER"
        // Keys for the user-chosen language and the detected system language, both stored as Gson
        // JSON.
        private const val SHARED_PREFS_SELECTED_LANG = "selected_language"
        private const val SHARED_PREFS_SYSTEM_LANG = "system_language"
        private const val SHARED_PREFS_SHOW_APPLANGA_ID = "show-applanga-id-mode"
    }

    // Analytics payload built in stages: user and buildings first, then payments and company name;
    // the JvmName annotations fix the getter names Java callers see.
    data class SegmentData (
        val userInfoEntity: UserInfoEntity?,
        @get:JvmName("getPayments")
        var payments: List<PaymentCardEntity>?,
        @get:JvmName("getBuildings")
        val buildings : List<BuildingEntity>?,
        @get:JvmName("getCompanyName")
        var companyName: String?,
        @get:JvmName("getDefaultBuildingEntity")
        var defaultBuildingEntity: BuildingEntity?,
        val arePaymentsAndCompanyLoadedFromCache: Boolean = false,
        @get:JvmName("getAreBuildingsAndUserLoadedFromCache")
        val areBuildingsAndUserLoadedFromCache: Boolean = false,
        val isInitialFetch: Boolean = false
    )

    // Bundle of all home-screen parts passed to router.openHome. isLoadedFromCache is true only on
    // the cached path and defaults to false for remote loads.
    data class HomeScreenData (
        @get:JvmName("getThemeEntity")
        val themeEntity: ThemeEntity?,
        @get:JvmName("getTraits")
        val traits: List<TraitEntity>?,
        @get:JvmName("getHomeContents")
        val homeContents: List<CategoryDataEntity>?,
        @get:JvmName("getPromotedArticle")
        var promotedArticle: CategoryInfoEntity?,
        @get:JvmName("getWallet")
        val wallet: WalletDataEntity?,
        @get:JvmName("getSpotlightsItems")
        val spotlightsItems: List<CategoryDataEntity>?,
        @get:JvmName("isLoadedFromCache")
        val isLoadedFromCache: Boolean = false
    )
}
