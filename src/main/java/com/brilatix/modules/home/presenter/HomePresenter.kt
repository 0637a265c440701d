package com.brilatix.modules.home.presenter

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.utils.extensions.resolveIfOrElse
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.communityforum.CommunityForumAcceptancesBodyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.core.di.ZendeskCredentialsProvider
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.brilatix.services.MACRepository
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.home.storeUserEmail
import com.brilatix.mobileaccess.utils.UtilMethodsKtExternalSyntheticLambda0
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.contract.HomeScreenContentData
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CommunityForumRepository
import com.brilatix.services.HomeScreenContentRepository
import com.brilatix.services.PromotedArticleRepository
import com.brilatix.services.PromotedContentRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.utils.homescreenconfigprovider.HomeScreenConfigProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.SerialDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import javax.inject.Inject

/**
 * The home screen: the building's modules and content sections that the splash loaded, reloaded on refresh;
 * opening a module by its route.
 */
class HomePresenter @Inject constructor(
    internal val router: HomeContract.Router,
    internal val sharedPreferences: SharedPreferences,
    internal val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    internal val utilityButtonsRepository: UtilityButtonsRepository,
    internal val homeScreenContentRepository: HomeScreenContentRepository,
    private val localizationProvider: LocalizedStringsProvider,
    internal val communityForumRepository: CommunityForumRepository,
    internal val homeScreenConfigProvider: HomeScreenConfigProvider,
    internal val promotedContentRepository: PromotedContentRepository,
    private val promotedArticleRepository: PromotedArticleRepository,
    internal val themeRepository: ThemeRepository,
    internal val context: Context,
    internal val macManager: MACInterface,
    internal val mobileAccessRepository: MobileAccessRepository,
    private val macRepository: MACRepository,
    private val zendeskCredentialsProvider: ZendeskCredentialsProvider,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), HomeContract.Presenter {

    internal var view: HomeContract.View? = null

    /** What the screens before the home loaded (the theme among it), handed on in the home's arguments. */
    var preloadedHomeData: PreloadedHomeData? = null

    /** Whether the building has more content sections than the pages shown so far. */
    var hasNext = true

    /** The last page of sections shown (the splash loaded page 0). */
    private var sectionsPage = 0

    private var isLoadingSections = false

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? HomeContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys ?: return
        localizationProvider.getValues(localizationKeys) { view?.setLocalization(it) }
    }

    override fun showContent(arguments: Bundle?) {
        arguments ?: return
        view?.setModules(arguments.getParcelableArrayList<TraitEntity>("traits").orEmpty().sortedBy { it.sortOrder })
        view?.setSections(arguments.getParcelableArrayList<CategoryDataEntity>("homeContent").orEmpty())
        view?.showCacheBanner(arguments.getBoolean("homeContentLoadedFromCache", false))
        view?.setPromotedArticle(arguments.getSerializable("promotedArticle") as CategoryInfoEntity?, arguments.getBoolean("isGecinaBuilding", false))
        preloadedHomeData = arguments.getParcelable("preloaded_home_data")
        if (!arguments.containsKey("traits")) loadBuildingData()
    }

    /**
     * Where the splash handed on no buttons: the default building's theme (the preloaded one first), then its
     * utility buttons shown in that theme.
     */
    private fun loadBuildingData() {
        buildingsPublicRepository.getDefaultBuilding()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomePresenterCategoriesConsumer(this, null, 4), HomePresenterSubscribeErrorHandler)
    }

    /** The utility buttons loaded for the building, in their order, in the building's theme. */
    fun setUtilityButtons(buttons: MutableList<EventsItemEntity>, theme: ThemeEntity, isGecinaBuilding: Boolean) {
        view?.setModules(buttons.sortedBy { it.sortOrder }, theme, isGecinaBuilding)
    }

    /** The next page of the building's content sections, added below those shown, while there are more. */
    fun loadNextSections() {
        if (!hasNext || isLoadingSections) return
        isLoadingSections = true
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable { homeScreenContentRepository.loadHomeScreenContent(it.uuid.orEmpty(), sectionsPage + 1) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (it.status == Status.SUCCESS) sectionsPage++ }
            .doFinally { isLoadingSections = false }
            .subscribe(HomePresenterCategoriesConsumer(null, this), HomePresenterCategoriesConsumer(this, null, 3))
    }

    /**
     * Brings the cached home up to date: the user's buildings and info, then the default building's modules
     * and sections from the server; the cache banner goes once they came, and warns when the update failed.
     */
    override fun refresh() {
        val update = SerialDisposable()
        update.set(Observable.zip(
            buildingsPublicRepository.loadBuildings().skipWhile(HomePresenterExternalSyntheticLambda16.homeLoadingFilter2),
            userInfoRepository.loadUserInfo().skipWhile(HomePresenterExternalSyntheticLambda16.homeLoadingFilter3),
            HomePresenterExternalSyntheticLambda16.homeScreenContentCombiner
        )
            .firstOrError()
            .flatMap { data ->
                buildingsPublicRepository.getDefaultBuilding()
                    .map { Resource.success(it) }
                    .map(UtilMethodsKtExternalSyntheticLambda0(data))
            }
            .flatMap { data -> getUpdatedHomeSections(data as HomeScreenContentData) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { data -> data.defaultBuilding.data?.uuid?.let { loadPromotedArticle(it, isGecinaBuilding(it), null) } }
            .doOnSubscribe { view?.showLoading() }
            .doFinally { view?.hideLoading() }
            .subscribe(HomePresenterCacheConsumer(update, this, 0), HomePresenterCacheConsumer(update, this, 1)))
    }

    private fun getUpdatedHomeSections(data: HomeScreenContentData): Single<HomeScreenContentData> {
        val buildingUuid = data.defaultBuilding.data?.uuid.orEmpty()
        return Observable.zip(
            flowToObservable { utilityButtonsRepository.loadUtilityButtons(buildingUuid) }.skipWhile(HomePresenterExternalSyntheticLambda16.homeLoadingFilter4),
            flowToObservable { homeScreenContentRepository.loadHomeContents(buildingUuid) }.skipWhile(HomePresenterExternalSyntheticLambda16.homeLoadingFilter5),
            BiFunction { traits: Resource<List<TraitEntity>>, sections: Resource<List<CategoryDataEntity>> ->
                data.copy(traits = traits, homeContents = sections)
            }
        ).firstOrError()
    }

    /**
     * The building's promoted article for the promo tile, from the source the splash preloads it from (the
     * promoted content's template with universal content, else the promoted article); [callback] runs once it came.
     */
    fun loadPromotedArticle(buildingUuid: String, isGecinaBuilding: Boolean, callback: (() -> Unit)?) {
        isUniversalContentEnabled().resolveIfOrElse(
            { HomePresenterGetUpdatedHomePromotedContent1(this, buildingUuid).invoke() },
            { promotedArticleRepository.loadPromotedArticle(buildingUuid) }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                HomePresenterExternalSyntheticLambda8(this, isGecinaBuilding, callback, 0),
                HomePresenterExternalSyntheticLambda8(this, isGecinaBuilding, callback, 1)
            )
    }

    fun isUniversalContentEnabled() = sharedPreferences.getBoolean("content_service", false)

    /** Whether the building is one of gecina_buildings_uuids (the splash hands this on as "isGecinaBuilding"). */
    private fun isGecinaBuilding(buildingUuid: String) =
        buildingUuid in Applanga.getStringArray(context.resources, R.array.gecina_buildings_uuids)

    /** Shows what the cache update brought: the modules and the sections that loaded. */
    fun setHomeScreenData(data: HomeScreenContentData) {
        data.traits?.takeIf { it.status == Status.SUCCESS }?.let { view?.setModules(it.data.orEmpty().sortedBy { trait -> trait.sortOrder }) }
        data.homeContents?.takeIf { it.status == Status.SUCCESS }?.let { view?.setSections(it.data.orEmpty()) }
    }

    override fun handleModuleClick(module: TraitEntity) {
        // A micro-frontend and a web module open as the main screen's utility buttons open them (DiagnosticClientConsumer
        // case 7): "visitor registration" in the text or utility name is not a micro-frontend.
        if (module.type != NATIVE) {
            when (module.type) {
                MICROFRONTEND -> router.openMicroFrontendModule(module,
                    listOf(module.text, module.utilityName).none { it?.contains("visitor registration", true) == true })
                WEBVIEW -> router.openWebModule(module)
                else -> router.openDeepLink(module)
            }
            return
        }
        when (module.route) {
            ModuleRoutes.MOBILE_ACCESS.routeName -> userInfoRepository.storeUserEmail(sharedPreferences)
                .subscribe({ openMobileAccess(module) }, { Timber.e(it) })
            ModuleRoutes.PROXY.routeName -> userInfoRepository.storeUserEmail(sharedPreferences)
                .subscribe(HomePresenterExternalSyntheticLambda1(this, module), { Timber.e(it) })
            ModuleRoutes.ZENSARIX.routeName -> router.openZensarixModule(module)
            ModuleRoutes.COMMUNITY_FORUM.routeName -> userInfoRepository.loadUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomePresenterActionConsumer(this, 0), HomePresenterSubscribeErrorHandler)
            ModuleRoutes.CONCIERGE.routeName -> zendeskCredentialsProvider.getZendeskCredentials()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HomePresenterActionConsumer(this, 3), HomePresenterSubscribeErrorHandler)
            ModuleRoutes.ATTENDANCE_REQUEST.routeName -> router.openAttendanceRequestModule(module)
            ModuleRoutes.ORDER_AHEAD.routeName -> router.openOrderAheadModule(module.text, module.availableTabs)
            ModuleRoutes.AMENITIES.routeName -> router.openAmenitiesModule(module, module.text)
            else -> router.openDeepLink(module)
        }
    }

    /** The access screens read the access application id that is stored first (the user's e-mail is stored already). */
    private fun openMobileAccess(module: TraitEntity) {
        sharedPreferences.edit()
            .putString("MOBILE_ACCESS_APPLICATION_ID", "YOUR_MOBILE_ACCESS_APPLICATION_ID")
            .apply()
        buildingsPublicRepository.getDefaultBuilding()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomePresenterActionConsumer(this, 2), HomePresenterSubscribeErrorHandler)
        when (sharedPreferences.getString("macIntegrationName", "")) {
            "Dallanex" -> router.openDallanexMobileAccessModule(module)
            "SwiftConnect" -> router.openSwiftConnectLandScreen()
            else -> router.openMobileAccessModule(module)
        }
    }

    override fun handleArticleClick(article: CategoryInfoEntity) {
        router.openArticle(article)
    }

    override fun handleOpenAllModulesClick(arguments: Bundle?, isMAVerticalEnabled: Boolean) {
        router.openAllModules(arguments, isMAVerticalEnabled)
    }

    /** The user accepted the forum's terms in the home's dialog: the server keeps it, then the forum opens. */
    fun updateCommunityForumAcceptances(userUuid: String) {
        communityForumRepository.updateAcceptances(CommunityForumAcceptancesBodyEntity(userUuid))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomePresenterExternalSyntheticLambda0(this, 0), { Timber.e(it, "Unable to accept the forum's terms") })
    }

    /** The building the access screens open for (stored by the mobile-access click) uses STID: its access integration is loaded anew. */
    @Suppress("FunctionName")
    fun HomePresenterHandleItemCoroutine(buildingUuid: String): suspend CoroutineScope.() -> Unit = {
        macRepository.loadMACImplementation(buildingUuid)
    }

    companion object {
        private const val NATIVE = "NATIVE"
        private const val MICROFRONTEND = "MICROFRONTEND"
        private const val WEBVIEW = "WEBVIEW"
    }
}
