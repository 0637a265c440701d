/*
 * Drives the app's main screen. It decides which bottom-navigation tabs to show, routes deep links
 * to content, tabs or modules, shares referral links, and feeds the view its user, company, theme
 * and default building. Work runs through RxJava chains on the repositories, and through
 * flowToObservable for flow-based ones, with results pushed to the bound view or to the router.
 * The view is held only between bindView and unbindView, and every view call goes through a
 * nullable reference, so results that arrive after unbinding are dropped. State shared across
 * calls is the lazily built tab set, the building list from onViewCreated and the last seen
 * default building uuid, which deep links and reloads read later.
 */
package com.brilatix.modules.main.presenter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.data.track.entities.TrackContentType
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.track.TrackEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.wallet.WalletDataEntity
import com.brilatix.modules.articleview.typed.ArticleType
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.home.view.HomeFragment
import com.brilatix.modules.main.DeepLinkKeys
import com.brilatix.modules.main.DeepLinkScreen
import co.rallaro.sdk.services.DiagnosticClientConsumer
import com.brilatix.modules.main.DeepLinkUtilityButton
import com.brilatix.modules.main.ScreenItem
import com.brilatix.modules.main.ScreenItemPosition
import com.brilatix.modules.main.contract.MainContract
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.modules.reward.view.RewardFragment
import com.brilatix.modules.spotlight.view.SpotlightFragment
import com.brilatix.modules.updateblocker.view.UpdateBlockerFragment
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.CompaniesRepository
import com.brilatix.services.ThemeRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.services.WalletRepository
import io.reactivex.functions.BiFunction
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import timber.log.Timber
import java.util.SortedSet
import javax.inject.Inject

/**
 * Context and router are public because ReferralLinkShareAction reads them to build and show the
 * share sheet.
 */
class MainPresenter @Inject constructor(
    val context: Context,
    val router: MainContract.Router,
    private val sharedPreferences: SharedPreferences,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val themeRepository: ThemeRepository,
    private val userInfoRepository: UserInfoRepository,
    private val companiesRepository: CompaniesRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val trackRepository: TrackRepository,
    private val utilityButtonsRepository: UtilityButtonsRepository,
    private val walletRepository: WalletRepository,
    private val gecinaIconsProvider: GecinaIconsProvider,
    @DefaultCoroutineScope
    defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider
    defaultDispatchersProvider: DispatchersProvider,
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider), MainContract.Presenter {

    companion object {
        /**
         * A wallet unlocks the Rewards tab and the has_rewards preference only when its
         * pointBalance is above this value, and a null balance counts as this value.
         */
        const val EMPTY_BALANCE = 0
    }

    /**
     * Set by bindView and cleared by unbindView; it is null while no MainContract.View is bound.
     */
    private var view: MainContract.View? = null
    /**
     * The empty string means no default building has been seen yet, which loadDefaultBuilding
     * treats as the first load.
     */
    private var defaultBuildingUuid: String? = ""
    /**
     * Filled when loadBuildings in onViewCreated succeeds and left as it was on failure.
     * handleDeepLink checks a link's building against it, so a building link handled before the
     * load shows the missing-credentials dialog.
     */
    private var availableBuildings: List<BuildingEntity> = emptyList()
    /**
     * Built once on first access with the Home and Discover tabs; later calls add the Rewards and
     * Spotlight tabs to this same set. Tab indexes sent to the router are positions in this set's
     * natural sort order, which ScreenItem's comparison decides.
     */
    private val screenItems: SortedSet<ScreenItem> by lazy {
        // The Home tab's arguments start with the old-home-UI flag, which defaults to true when
        // the preference is unset. loadScreens and setScreenItemsWithRewards later replace these
        // arguments with the caller's bundle.
        val homeEntity = ScreenItem(
            R.id.bottom_nav_home,
            Applanga.getStringNoDefaultValue(context, R.string.nav_bottom_HOME),
            null,
            R.drawable.ic_home,
            HomeFragment::class.java.name,
            bundleOf(
                "use-old-home-screen-ui" to sharedPreferences.getBoolean("use-old-home-screen-ui", true)
            ),
            ScreenItemPosition.HOME
        )
        val discoverEntity = ScreenItem(
            R.id.bottom_nav_discover,
            Applanga.getStringNoDefaultValue(context, R.string.nav_bottom_Discover),
            null,
            R.drawable.ic_discover,
            DiscoverFragment::class.java.name,
            position = ScreenItemPosition.DISCOVER
        )
        sortedSetOf(
            homeEntity,
            discoverEntity
        )
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement MainContract.View leaves the presenter with no view
        // instead of failing the cast.
        this.view = view as? MainContract.View
    }

    override fun createReferralLink() {
        // The first emission that carries a user uuid (the cached user, else the loaded one) builds the share
        // sheet, once.
        userInfoRepository.loadUserInfo().skipWhile { it.data?.uuid == null }.take(1).subscribe(
            {
                // The two localized fragments become the share text, and the share sheet opens
                // only after the share-click event has been handled.
                it.data?.uuid?.let { refereeUuid ->
                    localizationProvider.getValues(listOf("Check_out_the", "app_for")) { localizedStrings ->
                        trackReferralLink(ReferralLinkShareAction(this, refereeUuid, localizedStrings))
                    }
                }

            },
            {
            })
    }

    /**
     * onErrorComplete turns a failed send into completion, so onComplete, and with it the share
     * sheet, runs whether or not sending the event fails.
     */
    private fun trackReferralLink(onComplete: () -> Unit) {
        trackRepository.sendHelixEvent(TrackEntity(TrackEventType.SHARE_LINK_BUTTON_CLICKED, emptyMap()))
            .onErrorComplete()
            .subscribe { onComplete() }
    }

    /**
     * Builds the Spotlight tab from the building's secondary content. Its name becomes the tab
     * title (empty when there is no secondary content) and the fragment's "title" argument, and
     * its image URL becomes the remote icon. When isGecinaBuilding holds, the remote icon is
     * dropped and the local icon comes from the icons provider, falling back to the Discover
     * drawable.
     */
    private fun createSpotlightItem(building: BuildingEntity): ScreenItem {
        val isGecinaBuilding = "harborhub".equals("lakesideoffice", ignoreCase = true)
                && Applanga.getStringArray(context.resources, R.array.gecina_buildings_uuids)
            .contains(building.uuid)
        val secondaryContent = building.secondaryContent
        val text = secondaryContent?.name.orEmpty()
        val iconUrl = if (!isGecinaBuilding) secondaryContent?.imageUrl else null
        val fragmentClassName = SpotlightFragment::class.java.name
        val icon =
            if (isGecinaBuilding) gecinaIconsProvider.getIcon(
                "Spotlight tab"
            ) ?: R.drawable.ic_discover else R.drawable.ic_discover

        return ScreenItem(
            R.id.bottom_nav_spotlight,
            text,
            iconUrl,
            icon,
            fragmentClassName,
            bundleOf("title" to secondaryContent?.name),
            ScreenItemPosition.SECONDARY_CONTENT
        )
    }

    override fun handleBottomNavigationClick(screenId: Int) {
        // The router gets the tab's position in screenItems, not its id. An id with no tab, such
        // as Spotlight before it is added, gives -1.
        router.openBottomNavigationItem(screenItems.indexOfFirst { it.id == screenId })
    }

    /**
     * Handles a deep link in two independent parts: a Branch referral link is tracked first, then
     * the link is routed either at once or after its building is checked or switched. A null
     * payload does nothing.
     */
    override fun handleDeepLink(deepLinkParams: JSONObject?) {
        if (deepLinkParams != null) {
            // The referral event records the sharer's uuid, whether this was the first session,
            // and any content type and uuid the link carries.
            if (deepLinkParams.optBoolean(DeepLinkKeys.CLICKED_BRANCH_LINK.keyName)) {
                val refereeUuid = deepLinkParams.optString(DeepLinkKeys.REFEREE_UUID.keyName)
                val linkParams = mutableMapOf<String, Any>(
                    DeepLinkKeys.REFEREE_UUID.keyName to refereeUuid,
                    DeepLinkKeys.APP_INSTALL.keyName to deepLinkParams.optBoolean(DeepLinkKeys.IS_FIRST_SESSION.keyName)
                )
                if (deepLinkParams.has(DeepLinkKeys.CONTENT_TYPE.keyName))
                    linkParams[DeepLinkKeys.CONTENT_TYPE.keyName] =
                        deepLinkParams.optString(DeepLinkKeys.CONTENT_TYPE.keyName)

                if (deepLinkParams.has(DeepLinkKeys.CONTENT_UUID.keyName))
                    linkParams[DeepLinkKeys.CONTENT_UUID.keyName] =
                        deepLinkParams.optString(DeepLinkKeys.CONTENT_UUID.keyName)

                // Waits for the first user info that has a uuid, then sends one
                // REFERRAL_LINK_CONSUMED event. REFERRAL is true only when the sharer differs from
                // the current user: referee "u1" with user "u2" gives true, while opening one's
                // own link gives false.
                userInfoRepository.loadUserInfo()
                    .skipWhile { it.data?.uuid == null }
                    .take(1)
                    .map { it.data?.uuid.toString() }
                    .flatMapCompletable { userUuid ->
                        linkParams[DeepLinkKeys.REFERRAL.keyName] = refereeUuid != userUuid
                        trackRepository.sendHelixEvent(
                            TrackEntity(
                                TrackEventType.REFERRAL_LINK_CONSUMED,
                                linkParams
                            )
                        )
                    }
                    .withDefaultProgressObserver(view)
                    .subscribe({ }, { })

            }

            // Links that name no building are routed at once; the others are routed only for a
            // building in availableBuildings.
            if (!deepLinkParams.has(DeepLinkKeys.BUILDING_UUID.keyName) && !deepLinkParams.has(
                    DeepLinkKeys.BUILDING_UUIDS.keyName
                )
            ) {
                handleDeeplinkAction(deepLinkParams)
            } else {
                // With a BUILDING_UUIDS array only its first entry is used. A missing or empty
                // array gives "", as does a missing BUILDING_UUID, and "" only logs.
                val deepLinkBuildingUuid =
                    if (deepLinkParams.has(DeepLinkKeys.BUILDING_UUIDS.keyName)) deepLinkParams.optJSONArray(
                        DeepLinkKeys.BUILDING_UUIDS.keyName
                    )?.optString(0) ?: ""
                    else deepLinkParams.optString(DeepLinkKeys.BUILDING_UUID.keyName)
                if (deepLinkBuildingUuid != "") {
                    if (availableBuildings.any { it.uuid == deepLinkBuildingUuid }) {
                        // If the link's building is already the default, the action runs now;
                        // otherwise handleSelectedBuilding makes it the default and loads its
                        // theme.
                        buildingsPublicRepository.getDefaultBuilding().subscribe({
                            if (it.uuid == deepLinkBuildingUuid) handleDeeplinkAction(deepLinkParams)
                            else handleSelectedBuilding(deepLinkBuildingUuid, deepLinkParams)
                        }, {
                        })
                    } else {
                        view?.showMissingCredentialsDialog()
                        Timber.d("No credentials for deepLinkBuildingUuid")
                    }
                } else Timber.d("Unable to get deeplink building UUID")
            }
        }
    }

    /**
     * Picks one route by priority. With universal content enabled, a content uuid opens that
     * content; with it disabled, a content type opens typed content; in every other case a SCREEN
     * key opens a tab, screen or module. With universal content enabled, a link that has a content
     * type but no content uuid falls through to the SCREEN branch.
     */
    override fun handleDeeplinkAction(deepLinkParams: JSONObject) {
        // With no bound view, universal content counts as disabled.
        val isUniversalContentEnabled = view?.isUniversalContentEnabled() ?: false

        if (isUniversalContentEnabled && deepLinkParams.has(
                DeepLinkKeys.CONTENT_UUID.keyName
            )
        ) {
            deepLinkParams.optString(DeepLinkKeys.CONTENT_UUID.keyName).run {
                // Universal content is tracked and opened with an empty type, which
                // trackContentClickedEvent records unmapped. Both callbacks open the same content,
                // so navigation happens whether tracking succeeds or fails.
                trackContentClickedEvent(
                    contentType = "",
                    contentUuid = this,
                    onContent = { router.openDeepLinkContent("", this) },
                    onNoContent = { router.openDeepLinkContent("", this) }
                )
            }
        } else if (!isUniversalContentEnabled && deepLinkParams.has(DeepLinkKeys.CONTENT_TYPE.keyName)) {
            val contentType = deepLinkParams.optString(DeepLinkKeys.CONTENT_TYPE.keyName)
            // A link with a type but no CONTENT_UUID opens with an empty uuid, because optString
            // returns "" for a missing key.
            deepLinkParams.optString(DeepLinkKeys.CONTENT_UUID.keyName).run {
                val contentUuid = this
                trackContentClickedEvent(
                    contentType = contentType,
                    contentUuid = this,
                    onContent = { router.openDeepLinkContent(contentType, contentUuid) },
                    onNoContent = { router.openDeepLinkContent(contentType, contentUuid) }
                )
            }
        } else {
            if (deepLinkParams.has(DeepLinkKeys.SCREEN.keyName)) {
                val screenName = deepLinkParams.optString(DeepLinkKeys.SCREEN.keyName)
                // A screen name that forScreenName does not resolve does nothing. The args bundle
                // goes only to the utility-button consumer, and amenity_uuid is "" when the link
                // lacks it.
                DeepLinkScreen.forScreenName(screenName)?.let { screen ->
                    val args = bundleOf(
                        "amenity_uuid" to deepLinkParams.optString("amenity_uuid")
                    )
                    when (screen) {
                        // Tab screens go through openDeepLinkScreen, whose index lookup finds
                        // Spotlight or Rewards only after loadScreens has added them.
                        DeepLinkScreen.Discover -> openDeepLinkScreen(R.id.bottom_nav_discover)
                        DeepLinkScreen.Spotlight -> openDeepLinkScreen(R.id.bottom_nav_spotlight)
                        DeepLinkScreen.Profile -> {
                            router.openProfileScreen()
                        }
                        DeepLinkScreen.Notifications -> {
                            router.openNotificationsSettingsScreen()
                        }
                        DeepLinkScreen.Rewards -> {
                            openDeepLinkScreen(R.id.bottom_nav_rewards)
                        }
                        DeepLinkScreen.MobileAccess -> {
                            // Only the exact integration name "Dallanex" opens the Dallanex module; a
                            // missing preference reads as "".
                            if (sharedPreferences.getString(
                                    "macIntegrationName",
                                    ""
                                ) == "Dallanex"
                            ) {
                                router.openDallanexMobileAccessModule()
                            } else {
                                router.openMobileAccessModule()
                            }
                        }
                        DeepLinkScreen.Drawer -> {
                            view?.openDrawer()
                        }
                        else -> {
                            // The remaining screens are utility buttons; any screen not listed
                            // here maps to a null button.
                            val utilityButton = when (screen) {
                                DeepLinkScreen.Amenities -> DeepLinkUtilityButton.AmenitiesUtilityButton
                                DeepLinkScreen.WorkOrder -> DeepLinkUtilityButton.WorkOrderUtilityButton
                                DeepLinkScreen.Transit -> DeepLinkUtilityButton.TransitUtilityButton
                                DeepLinkScreen.VisitorRegistration -> DeepLinkUtilityButton.VisitorRegistrationUtilityButton
                                DeepLinkScreen.Parking -> DeepLinkUtilityButton.ParkingUtilityButton
                                DeepLinkScreen.ServiceBooking -> DeepLinkUtilityButton.ServiceBookingUtilityButton
                                DeepLinkScreen.ResourceBooking -> DeepLinkUtilityButton.ResourceBookingUtilityButton
                                else -> null
                            }
                            // Loads the default building's utility buttons and, after skipping
                            // leading null emissions, hands each result to the consumer together
                            // with the presenter and args.
                            buildingsPublicRepository.getDefaultBuilding()
                                .flatMapObservable {
                                    it.uuid?.let { buildingUuid ->
                                        flowToObservable { utilityButtonsRepository.loadUtilityButtons(buildingUuid) }
                                    }
                                }
                                .skipWhile { it == null }
                                .subscribe(
                                    // The building's utility button named for the screen opens its module.
                                    DiagnosticClientConsumer(utilityButton, this, args), {
                                    })
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the building the default while showing progress, then loads its theme; results and
     * errors are ignored.
     */
    override fun handleSelectedBuilding(buildingUuid: String, data: JSONObject?) {
        buildingsPublicRepository.updateDefaultBuildingUuid(buildingUuid, false).withDefaultProgressObserver(
            view
        ).andThen(themeRepository.loadTheme(buildingUuid))
            .subscribe(
                {
                }, {
                })
    }

    /**
     * Opens Discover for the category, passing the Discover tab's position in screenItems.
     */
    override fun handleViewAllClick(category: CategoryDataEntity) {
        router.openDiscoverScreen(
            category,
            screenItems.indexOfFirst { it.id == R.id.bottom_nav_discover })
    }

    /**
     * Off unless the IS_LOCAL_LOGGING_ENABLED preference is set to true.
     */
    override fun isLocalLoggerEnabled() = sharedPreferences.getBoolean("IS_LOCAL_LOGGING_ENABLED", false)

    /**
     * A null key list skips loading. Values arrive through the provider's callback and reach the
     * view only if one is still bound.
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { values ->
                view?.setLocalization(values)
            }
        }
    }

    /**
     * Chooses tabs by priority: maintenance mode, then the update blocker (each shows one screen
     * and clears the bundle), then a non-empty bundle while has_rewards is set, then an empty
     * bundle, for which the wallet and building are loaded first. Otherwise the bundle's own
     * content is used. A null bundle fails both isEmpty checks and takes the last branch.
     */
    override fun loadScreens(arguments: Bundle?) {
        val isMaintenanceModeEnabled =
            sharedPreferences.getBoolean("MAINTENANCE_MODE", false)
        val isUpdateBlockerEnabled = sharedPreferences.getBoolean("UPDATE-BLOCKER", false)
        val rewardsEnabled = sharedPreferences.getBoolean("has_rewards", false)

        if (isMaintenanceModeEnabled) {
            arguments?.clear()
            view?.setSingleScreenItem(
                setOf(
                    ScreenItem(
                        R.id.bottom_nav_home,
                        Applanga.getStringNoDefaultValue(context, R.string.title_maintenance),
                        null,
                        R.drawable.ic_home,
                        MaintenanceFragment::class.java.name,
                        position = ScreenItemPosition.HOME
                    )
                )
            )
        } else if (isUpdateBlockerEnabled) {
            arguments?.clear()
            view?.setSingleScreenItem(
                setOf(
                    ScreenItem(
                        R.id.bottom_nav_home,
                        Applanga.getStringNoDefaultValue(
                            context,
                            R.string.title_update_blocker
                        ),
                        null,
                        R.drawable.ic_home,
                        UpdateBlockerFragment::class.java.name,
                        position = ScreenItemPosition.HOME
                    )
                )
            )
        } else if (rewardsEnabled && arguments?.isEmpty == false) {
            setScreenItemsWithRewards(arguments)
        } else if (arguments?.isEmpty == true) {
            // Waits for the first wallet result that is not Loading and pairs it with the default
            // building. Null wallet data adds no Rewards tab. If either source fails, the current
            // screenItems are shown without the loaded content.
            flowToObservable { walletRepository.loadWallet() }
                .skipWhile { it is Resource.Loading }.firstOrError()
                .zipWith(buildingsPublicRepository.getDefaultBuilding(),
                    BiFunction<Resource<WalletDataEntity>, BuildingEntity, Pair<WalletDataEntity?, BuildingEntity>> { wallet, building ->
                        wallet.data to building
                    }).subscribe({ (wallet, building) ->
                    arguments.putParcelable("walletContent", wallet)
                    arguments.putParcelable("secondaryContent", building)
                    setScreenItemsWithRewards(arguments)
                }, {
                    Timber.e(it, "Unable to load screen items")
                    view?.setScreenItems(screenItems)
                })
        } else {
            // A wallet in the bundle updates has_rewards for later calls: a balance of 5 stores
            // true, while 0 or null stores false.
            arguments?.getParcelable<WalletDataEntity?>("walletContent")?.run {
                if ((pointBalance ?: EMPTY_BALANCE) > EMPTY_BALANCE) {
                    sharedPreferences.edit().putBoolean("has_rewards", true).apply()
                } else {
                    sharedPreferences.edit().putBoolean("has_rewards", false).apply()
                }
                setScreenItemsWithRewards(arguments)
            } ?: run {
                // Without a wallet, the Home tab gets the bundle plus the old-home-UI flag, a
                // building in the bundle adds the Spotlight tab, and no Rewards tab is added.
                arguments?.putBoolean(
                    "use-old-home-screen-ui",
                    sharedPreferences.getBoolean("use-old-home-screen-ui", true)
                )
                if (arguments != null) {
                    screenItems.firstOrNull { it.id == R.id.bottom_nav_home }?.fragmentArguments =
                        arguments
                }

                arguments?.getParcelable<BuildingEntity?>("secondaryContent")
                    ?.let { buildings ->
                        screenItems.add(createSpotlightItem(buildings))
                    }
                view?.setScreenItems(screenItems)
            }

        }
    }

    /**
     * Opens the tab's screen through the router by index, then marks the tab's id as selected in
     * the bottom navigation.
     */
    private fun openDeepLinkScreen(@IdRes screenId: Int) {
        handleBottomNavigationClick(screenId)
        router.selectBottomNavigationItem(screenId)
    }

    /**
     * Loads in a fixed order: localization, then buildings, then the theme. Only once the theme
     * settles does it load the default building and user info. A failed building load still
     * continues the chain.
     */
    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        val onBuildingsLoaded = {
            loadTheme {
                loadDefaultBuilding()
                loadUserInfo()
            }
        }
        buildingsPublicRepository.loadBuildings()
            .subscribe(
                { buildings ->
                    availableBuildings = buildings.data.orEmpty()
                    onBuildingsLoaded()
                },
                {
                    Timber.e(it, "Unable to load buildings")
                    onBuildingsLoaded()
                })
        // This preference key is removed each time the view is created.
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
    }

    /**
     * callback runs on each SUCCESS or ERROR status of the default building's theme and on a
     * stream error; Loading statuses are ignored. A default building without a uuid loads the
     * theme for "".
     */
    private fun loadTheme(callback: () -> Unit) {
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable { themeRepository.loadTheme(it.uuid ?: "") }
            .subscribe(
                {
                    when (it.status) {
                        Status.SUCCESS, Status.ERROR -> callback()
                        else -> {
                        }
                    }
                }, {
                    Timber.e(it, "Unable to load theme")
                    callback()
                })
    }

    /**
     * Zips the default building's companies with the first user info that has a uuid and reports
     * the user and their company. The company is null when no company uuid matches the user's
     * companyUuid.
     */
    private fun loadUserInfo() {
        buildingsPublicRepository.getDefaultBuilding()
            .flatMapObservable {
                companiesRepository.getAllCompanies(it.uuid ?: "").toObservable()
                    .zipWith(userInfoRepository.loadUserInfo().skipWhile { info -> info.data?.uuid == null },
                        BiFunction<List<CompanyEntity>, Resource<UserInfoEntity>, Pair<CompanyEntity?, UserInfoEntity?>> { companies, userInfo ->
                            val user = userInfo.data
                            companies.firstOrNull { company -> company.uuid == user?.companyUuid } to user
                        })
            }
            .subscribe({ (company, userInfo) ->
                if (userInfo != null) {
                    view?.setUserInfo(userInfo)
                    view?.setUserCompany(company)
                }
            }, {
            })
    }

    /**
     * The first emission only reports the uuid; a later one with a different uuid also calls
     * updateDefaultBuilding. For example, "b1" then "b1" does nothing the second time, while "b1"
     * then "b2" reports and updates.
     */
    private fun loadDefaultBuilding() {
        buildingsPublicRepository.getDefaultBuilding().subscribe({
            if (defaultBuildingUuid == "") {
                defaultBuildingUuid = it.uuid
                view?.setDefaultBuildingUuid(defaultBuildingUuid)
            } else {
                if (defaultBuildingUuid != it.uuid) {
                    defaultBuildingUuid = it.uuid
                    view?.setDefaultBuildingUuid(defaultBuildingUuid)
                    view?.updateDefaultBuilding()
                }
            }
        }, {
        })
    }

    override fun onViewDestroyed() {
    }

    /**
     * Loading is hidden before the router opens the splash screen with the images and deep-link
     * arguments.
     */
    override fun openSplash(icon: Bitmap?, logo: Bitmap?, arguments: JSONObject?) {
        view?.hideLoading()
        router.openSplashScreen(icon, logo, arguments)
    }

    /**
     * Adds the Rewards tab only when the bundle's wallet has a balance above EMPTY_BALANCE, and
     * the Spotlight tab when the bundle holds a building. The same bundle, with the old-home-UI
     * flag added, becomes the Home tab's arguments. The view also learns whether home content came
     * from cache, which is false when the flag or the bundle is missing.
     */
    private fun setScreenItemsWithRewards(arguments: Bundle?) {
        arguments?.getParcelable<WalletDataEntity?>("walletContent")?.pointBalance?.let {
            if (it > EMPTY_BALANCE) {
                screenItems.add(
                    ScreenItem(
                        R.id.bottom_nav_rewards,
                        Applanga.getStringNoDefaultValue(
                            context,
                            R.string.title_rewards
                        ),
                        null,
                        R.drawable.ic_rewards,
                        RewardFragment::class.java.name,
                        position = ScreenItemPosition.REWARDS
                    )
                )
            }
        }

        arguments?.getParcelable<BuildingEntity?>("secondaryContent")?.let { buildings ->
            screenItems.add(createSpotlightItem(buildings))
        }
        arguments?.putBoolean(
            "use-old-home-screen-ui",
            sharedPreferences.getBoolean("use-old-home-screen-ui", true)
        )
        if (arguments != null) {
            screenItems.firstOrNull { it.id == R.id.bottom_nav_home }?.fragmentArguments = arguments
        }
        view?.setScreenItems(
            screenItems,
            arguments?.getBoolean("homeContentLoadedFromCache", false) == true
        )
    }

    /**
     * Sends one CONTENT_CLICKED event, then calls onContent on completion or onNoContent with the
     * error. ArticleType names are mapped to TrackContentType display names, so OFFER is recorded
     * as DEAL. Any other type, including "" and null, is recorded unchanged.
     */
    private fun trackContentClickedEvent(
        contentType: String?,
        contentUuid: String?,
        onContent: () -> Unit,
        onNoContent: (Throwable) -> Unit
    ) {
        val trackEventType = TrackEventType.CONTENT_CLICKED
        val trackedContentType =
            when (contentType) {
                ArticleType.OFFER.typeName ->
                    TrackContentType.DEAL.displayName
                ArticleType.EVENT_POST.typeName ->
                    TrackContentType.EVENT.displayName
                ArticleType.POST.typeName -> TrackContentType.POST.displayName
                else -> contentType
            }
        trackRepository.sendHelixEvent(
            TrackEntity(
                trackEventType, mapOf(
                    "content_type" to trackedContentType,
                    "content_uuid" to contentUuid
                )
            )
        ).subscribe(
            {
                onContent()
            }, {
                onNoContent(it)
            })
    }

    override fun unbindView() {
        view = null
    }

    /**
     * Re-reads the default building, which updates the view if it changed, and pushes the cached
     * user info to the view.
     */
    override fun updateUserInfo() {
        loadDefaultBuilding()
        userInfoRepository.loadCachedUserInfo().subscribe({ view?.setUserInfo(it) }, {})
    }
}
