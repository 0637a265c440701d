/*
 * Routes each item emitted by a reactive stream to one of seventeen callbacks, each paired with
 * two values captured when the instance is built. Every public constructor passes a fixed classId
 * and its two arguments to the private primary constructor. Later, accept casts firstCapture,
 * secondCapture and the emitted item back to the types that id expects. It then updates shared
 * preferences, local tables, a cache store, views or routers. All three fields are vals, so one
 * instance always runs the same branch; if the captured or emitted types don't match the id,
 * accept throws a ClassCastException.
 */
package com.brilatix.modules.home.presenter

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import co.rallaro.sdk.services.DiagnosticClientLambda2

import com.allegion.accesssdk.actions.AlCacheStorageDecorator
import com.allegion.accesssdk.actions.IAlImmutableRequestCacheable
import com.applanga.android.Applanga
import com.brilatix.R
import com.brilatix.app.data.homecontent.database.entities.homescreen.SpotlightCategoryDataDb
import com.brilatix.app.data.homecontent.entities.HomeScreenContentData
import com.brilatix.app.data.homecontent.repositories.BaseHomeScreenContentRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.UniversalContentRepositoryImpl
import com.brilatix.app.data.richtext.database.entities.SanitizedTagDb
import com.brilatix.app.data.richtext.entities.SanitizedTagResponse
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.extensions.appLocale
import com.brilatix.entities.communityforum.CommunityForumCreatePostBodyEntity
import com.brilatix.entities.communityforum.CommunityForumPostEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardState
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.brilatix.mobileaccess.utils.sendLocalLoggerEvent
import com.brilatix.mobileaccess.data.macmanager.manager.OpenpathManager
import com.brilatix.mobileaccess.data.macmanager.manager.StidManager
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenter
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenterLambda0
import com.brilatix.modules.communityforumpost.create.presenter.CommunityForumCreatePostPresenterLambda1
import com.brilatix.modules.communityforumpost.details.presenter.CommunityForumPostPresenter
import com.brilatix.modules.main.presenter.MainPresenter
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenter
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenterLambda0
import com.brilatix.modules.password.presenter.PasswordPresenter
import com.brilatix.modules.settings.presenter.SettingsPresenter
import com.brilatix.orderahead.data.entities.MenuStatus
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.presenter.CategorySortComparator
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import com.brilatix.orderahead.modules.menu.presenter.MenuPresenter

import io.reactivex.functions.Consumer

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

import timber.log.Timber

/**
 * Consumer shared by several presenters and repositories; [classId] selects the callback that runs.
 */
class HomePresenterLambda6 private constructor(
        val classId: Int,
        val firstCapture: Any?,
        val secondCapture: Any?
) : Consumer<Any> {

    /**
     * Casts each input to the types its branch expects; the generic casts are unchecked, so a
     * wrong element type inside a Resource, Pair or List only fails later, when an element is
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(result: Any) {
        // Every id that isn't 0 to 15 falls to the else branch, which the MenuPresenter
        // constructor reaches with 16.
        when (classId) {
            0 -> {
                val presenter: HomePresenter = firstCapture as HomePresenter
                val module: TraitEntity = secondCapture as TraitEntity
                val resource: Resource<UserInfoEntity> = result as Resource<UserInfoEntity>
                // Any status other than SUCCESS, such as ERROR, does nothing: no preference is
                // written and no screen opens.
                if (resource.status == Status.SUCCESS) {
                    // Each edit is committed with its own apply, so the two writes are queued
                    // separately and are not one atomic change.
                    presenter.sharedPreferences.edit().putString("MOBILE_ACCESS_APPLICATION_ID", "YOUR_MOBILE_ACCESS_APPLICATION_ID").apply()
                    presenter.sharedPreferences.edit().putString("USER_EMAIL_INFO",
                            resource.data?.email).apply()
                    // If the stored integration name is missing, the default empty string matches
                    // neither value, so control falls through to the generic module in the last
                    // branch.
                    if (presenter.sharedPreferences.getString("macIntegrationName",
                                    "") == "Dallanex") {
                        presenter.router.openDallanexMobileAccessModule(module)
                    } else if (presenter.sharedPreferences.getString("macIntegrationName", "") == "SwiftConnect") {
                        presenter.router.openSwiftConnectLandScreen()
                    } else {
                        // The default-building lookup is only subscribed here and its errors are
                        // logged. The generic module opens right after subscribe returns, without
                        // waiting for the lookup.
                        presenter.buildingsPublicRepository.defaultBuilding.doOnSuccess(HomePresenterLambda3(presenter, 2))
                                .subscribe({ }, { e -> Timber.e(e, e.message) })
                        presenter.router.openMobileAccessModule(module)
                    }
                }
            }
            1 -> {
                val decorator: AlCacheStorageDecorator = firstCapture as AlCacheStorageDecorator
                val cacheable: IAlImmutableRequestCacheable = secondCapture as IAlImmutableRequestCacheable
                val value: Serializable = result as Serializable
                // The emitted value is written to the decorator's storage under the request's own
                // cache key, so a later request with the same key reads this value.
                decorator.storageService.store(cacheable.cacheKey, value)
            }
            2 -> {
                val repository: BaseHomeScreenContentRepositoryImpl = firstCapture as BaseHomeScreenContentRepositoryImpl
                val buildingUuid: String = secondCapture as String
                val content: HomeScreenContentData = result as HomeScreenContentData
                // If the response or its category list is null, the safe-call chain passes null
                // rather than an empty list. The locale is read from preferences for each row and
                // once more as the second argument.
                repository.homeScreenSpotlightContentDao.saveSpotlightCategoryInfo(content.data?.categories?.map { category ->
                    SpotlightCategoryDataDb(category, buildingUuid,
                            repository.sharedPreferences.appLocale)
                },
                        repository.sharedPreferences.appLocale)
            }
            3 -> {
                val buildingUuid: String = firstCapture as String
                val repository: UniversalContentRepositoryImpl = secondCapture as UniversalContentRepositoryImpl
                val response: SanitizedTagResponse = result as SanitizedTagResponse
                // Nothing is inserted when the response has no tag list. Each tag gets the
                // captured building uuid, and a null uuid or tag becomes an empty string.
                response.data?.sanitizedTags?.let { tags ->
                    repository.sanitizedTagDao.insertSanitizedTag(tags.map { tag ->
                        SanitizedTagDb(tag.uuid ?: "", tag.tag
                                ?: "", buildingUuid)
                    })
                }
            }
            4 -> {
                val view: MobileAccessParentContract.View? = firstCapture as MobileAccessParentContract.View?
                val generatingCard: List<Any> = secondCapture as List<Any>
                val listMacResponses: List<MACResponse> = result as List<MACResponse>
                val responseResults = listMacResponses.map { it.params.second }
                // Only the first response decides the outcome. An empty list gives null for all
                // three flags, so the generating-card screen is shown.
                val isFailure = listMacResponses.firstOrNull()?.params?.first == "Readers not found"
                val isSuccess = listMacResponses.firstOrNull()?.type == MACResponseType.ACTIVE_CREDENTIALS
                val isCardInfo = listMacResponses.firstOrNull()?.params?.first == "cardObject"
                // If the first response has type ACTIVE_CREDENTIALS and first param "cardObject",
                // the card screen gets every response's second param. If instead its first param
                // is "Readers not found", the card screen gets an empty list. Any other
                // combination shows the generating-card screen.
                if (responseResults.isNotEmpty() && isSuccess && (isCardInfo || isFailure)) {
                    view?.showCardInfoScreen((if (isFailure) listOf() else responseResults))
                } else {
                    view?.showGeneratingCardScreen(generatingCard)
                }
            }
            5 -> {
                val view: MobileAccessParentContract.View? = firstCapture as MobileAccessParentContract.View?
                val manager: OpenpathManager = secondCapture as OpenpathManager
                // The error dialog receives the manager's contact-us listener. The activate button
                // is re-enabled so the user can try again, then the error is logged and passed to
                // the manager with its message as text.
                val t: Throwable = result as Throwable
                view?.showDialogErrorOnGetCardsStatus(manager.contactUsFlowListener)
                view?.setActivateCardButtonEnabled(true)
                Timber.e(t, "Unable to setup device")
                // A null message becomes the text "null" through toString.
                manager.sendEvent(t.message.toString(), t)
            }
            6 -> {
                val manager: StidManager = firstCapture as StidManager
                val view: MobileAccessParentContract.View? = secondCapture as MobileAccessParentContract.View?
                val listMacResponses: List<MACResponse> = result as List<MACResponse>
                // Only the second value of each response's params is kept. These values are
                // converted to cards through getStidCards.
                val responseResults = listMacResponses.map { it.params.second }
                if (responseResults.isNotEmpty()) {
                    // Scanning starts before the view is updated and only when at least one
                    // response came back.
                    manager.macManager.startScan()
                    // The boolean preference picks the partner-app card view (getStidCards with
                    // true) or the standard card screen (with false). Each path logs its own state
                    // text.
                    if (manager.sharedPreferences.getBoolean("GECINA_APP", false)) {
                        view?.showGesinaCard(manager.getStidCards(responseResults, true))
                        sendLocalLoggerEvent(manager.localLoggerListener, manager.sharedPreferences,
                                MacImplementation.STID.implementation, "PARTNER_APP",
                                isBluetoothEnabled())
                    } else {
                        view?.showCardInfoScreen(manager.getStidCards(responseResults, false))
                        sendLocalLoggerEvent(manager.localLoggerListener, manager.sharedPreferences,
                                MacImplementation.STID.implementation, CardState.ACTIVE.toString(),
                                isBluetoothEnabled())
                    }
                } else {
                    // An empty response list sends the user to onboarding and logs the error text
                    // instead of a card state.
                    view?.showOnBoardingScreen()
                    sendLocalLoggerEvent(manager.localLoggerListener, manager.sharedPreferences,
                            MacImplementation.STID.implementation, "There was an error getting your mobile keys.",
                            isBluetoothEnabled())
                }
            }
            7 -> {
                val presenter: CommunityForumCreatePostPresenter = firstCapture as CommunityForumCreatePostPresenter
                val item: CommunityForumCreatePostBodyEntity = secondCapture as CommunityForumCreatePostBodyEntity
                val resource: Resource<CommunityForumPostEntity> = result as Resource<CommunityForumPostEntity>
                // Non-success results are ignored here. On success, the acceptances stream is
                // mapped with the created-post resource and subscribed with handlers for success
                // and failure.
                if (resource.status == Status.SUCCESS) {
                    presenter.communityForumRepository.acceptances
                            .map(CommunityForumCreatePostPresenterLambda1(resource, 0))
                            .subscribe(DiagnosticClientLambda2(presenter, item, resource),
                                    CommunityForumCreatePostPresenterLambda0(presenter, 4))
                }
            }
            8 -> {
                val post: CommunityForumPostEntity? = firstCapture as CommunityForumPostEntity?
                val presenter: CommunityForumPostPresenter = secondCapture as CommunityForumPostPresenter
                val resource: Resource<UserInfoEntity> = result as Resource<UserInfoEntity>
                // ERROR is accepted as well as SUCCESS, so a failed lookup still opens comments if
                // the resource carries a user uuid. A missing post or uuid opens nothing.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    val userId = resource.data?.uuid
                    if (post != null && userId != null) {
                        presenter.router.openComments(post, userId)
                    }
                }
            }
            9 -> {
                val screenItems: Bundle = firstCapture as Bundle
                val presenter: MainPresenter = secondCapture as MainPresenter
                // The pair's first element must be a Resource whose data is Parcelable or null,
                // and the second element must also be Parcelable or null. Any other type throws in
                // the casts below.
                val pair: Pair<Resource<*>, *> = result as Pair<Resource<*>, *>
                screenItems.putParcelable("walletContent", pair.first.data as Parcelable?)
                screenItems.putParcelable("secondaryContent", pair.second as Parcelable?)
                // Both keys are written into the captured bundle itself, so the presenter receives
                // that same mutated instance.
                presenter.setScreenItemsWithRewards(screenItems)
            }
            10 -> {
                val callback: Function0<Unit> = firstCapture as Function0<Unit>
                val presenter: MainPresenter = secondCapture as MainPresenter
                val resource: Resource<MutableList<BuildingEntity>> = result as Resource<MutableList<BuildingEntity>>
                if (resource.status == Status.SUCCESS) {
                    // The callback runs on every success, even when data is null. The buildings
                    // are then pushed to the view and cached on the presenter, in that order.
                    callback.invoke()
                    val buildings = resource.data
                    if (buildings != null) {
                        // The view call is skipped when the presenter has no view, but
                        // availableBuildings is still updated.
                        presenter.view?.setBuildings(buildings)
                        presenter.availableBuildings = buildings
                    }
                }
            }
            11 -> {
                val presenter: MainPresenter = firstCapture as MainPresenter
                val mapConfig: JSONObject? = secondCapture as JSONObject?
                val resource: Resource<ThemeEntity> = result as Resource<ThemeEntity>
                // On ERROR the view still gets resource.data, which may be null, together with the
                // map config; any other status is ignored.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    presenter.view?.loadThemeImages(resource.data, mapConfig)
                }
            }
            12 -> {
                val date: Date = firstCapture as Date
                val presenter: OfficeCapacityPresenter = secondCapture as OfficeCapacityPresenter
                val pair: Pair<BuildingEntity, UserInfoEntity?> = result as Pair<BuildingEntity, UserInfoEntity?>
                // The user may be absent, which leaves companyUuid and userUuid null. The date is
                // formatted year-month-day with Locale.US, so the digits stay ASCII whatever the
                // device locale.
                val requestBody = GetOfficeRequestEntity(companyUuid = pair.second?.companyUuid,
                        buildingUuid = pair.first.uuid, date = SimpleDateFormat("yyyy-MM-dd",
                        Locale.US).format(date), userUuid = pair.second?.uuid)
                // The request body and date are captured by the success handler, and failures go
                // to the presenter's handler with id 1.
                presenter.officeCapacityRepository.getOfficeRequestsMetadata(requestBody).subscribe(
                        DiagnosticClientLambda2(presenter, requestBody, date),
                        OfficeCapacityPresenterLambda0(presenter, 1))
            }
            13 -> {
                val presenter: PasswordPresenter = firstCapture as PasswordPresenter
                val callback: Function1<ThemeEntity?, Unit> = secondCapture as Function1<ThemeEntity?, Unit>
                val resource: Resource<ThemeEntity> = result as Resource<ThemeEntity>
                when (resource.status) {
                    Status.SUCCESS,
                    Status.ERROR -> {
                        // The theme is stored on the presenter before the callback runs, so the
                        // callback can already read the new value. On ERROR both get
                        // resource.data, which may be null.
                        presenter.theme = resource.data
                        callback.invoke(resource.data)
                    }
                    else
                    -> {
                    }
                }
            }
            14 -> {
                val presenter: SettingsPresenter = firstCapture as SettingsPresenter
                val title: String = secondCapture as String
                val resource: Resource<UserInfoEntity> = result as Resource<UserInfoEntity>
                // Runs whatever the resource status is; when the presenter has no view, nothing is
                // built or sent.
                presenter.view?.let { view ->
                    val emailIntent = Intent(Intent.ACTION_SENDTO)
                    // ACTION_SENDTO with a bare mailto URI limits the chooser to email apps, while
                    // the recipient comes from EXTRA_EMAIL.
                    emailIntent.data = Uri.parse("mailto:")
                    // EXTRA_EMAIL takes a String array, here with the single support address.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL,
                            arrayOf(presenter.defaultModuleCustomizationsProvider.getSupportEmail))
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, title)
                    val context = presenter.context
                    // The body comes from a localized format filled with the app name and the
                    // user's email, which is null when the resource has no data.
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            Applanga.getStringNoDefaultValue(context, R.string.support_details_format_logged_in,
                                    Applanga.getStringNoDefaultValue(context, R.string.app_name),
                                    resource.data?.email, "22.06.10"))
                    view.sendMailToSupport(emailIntent)
                }
            }
            15 -> {
                val presenter: MainMenuPresenter = firstCapture as MainMenuPresenter
                val vendor: VendorEntity = secondCapture as VendorEntity
                val categories: List<CategoryEntity>? = result as List<CategoryEntity>?
                if (categories.isNullOrEmpty()) {
                    presenter.view?.showEmptyMenuView()
                } else {
                    // Example: categories A (active) and B (not active) give setCategories with
                    // only A. If every category is inactive, setCategories gets an empty list
                    // rather than showing the empty view.
                    val activeCategories = categories.filter { categoryEntity: CategoryEntity -> categoryEntity.status == MenuStatus.ACTIVE }
                    presenter.view?.setCategories(vendor, activeCategories.sortedWith(CategorySortComparator()))
                }
            }
            else -> {
                val presenter: MenuPresenter = firstCapture as MenuPresenter
                val favoriteMenuItems: List<Any> = secondCapture as List<Any>
                val t: Throwable = result as Throwable
                // On error the captured favorites are still shown, and the error is logged at info
                // level rather than as an error.
                presenter.view?.setMenuItems(favoriteMenuItems)
                Timber.i(t)
            }
        }
    }

    /**
     * Each secondary constructor fixes the classId that its argument types need. Pairs with the
     * same types in swapped order, such as the MainPresenter and OpenpathManager ones, select
     * different branches by position.
     */
    constructor(repository: BaseHomeScreenContentRepositoryImpl, buildingUuid: String) : this(2, repository, buildingUuid) {
    }

    constructor(presenter: MainMenuPresenter, vendor: VendorEntity) : this(15, presenter, vendor) {
    }

    constructor(presenter: SettingsPresenter, title: String) : this(14, presenter, title) {
    }

    constructor(presenter: PasswordPresenter, callback: Function1<ThemeEntity?, Unit>) : this(13, presenter, callback) {
    }

    /**
     * The date comes first here, while the other OfficeCapacityPresenter callers put the presenter
     * first.
     */
    constructor(date: Date, presenter: OfficeCapacityPresenter) : this(12, date, presenter) {
    }

    constructor(post: CommunityForumPostEntity?, presenter: CommunityForumPostPresenter) : this(8, post, presenter) {
    }

    constructor(presenter: MainPresenter, mapConfig: JSONObject?) : this(11, presenter, mapConfig) {
    }

    constructor(callback: Function0<Unit>, presenter: MainPresenter) : this(10, callback, presenter) {
    }

    constructor(decorator: AlCacheStorageDecorator, cacheable: IAlImmutableRequestCacheable) : this(1, decorator, cacheable) {
    }

    constructor(presenter: HomePresenter, module: TraitEntity) : this(0, presenter, module) {
    }

    constructor(screenItems: Bundle, presenter: MainPresenter) : this(9, screenItems, presenter) {
    }

    constructor(manager: StidManager, view: MobileAccessParentContract.View?) : this(6, manager, view) {
    }

    constructor(view: MobileAccessParentContract.View?, manager: OpenpathManager) : this(5, view, manager) {
    }

    /**
     * Kotlin picks this overload or the OpenpathManager one from the second argument's static
     * type.
     */
    constructor(view: MobileAccessParentContract.View?, generatingCard: List<Any>) : this(4, view, generatingCard) {
    }

    constructor(presenter: CommunityForumCreatePostPresenter, item: CommunityForumCreatePostBodyEntity) : this(7, presenter, item) {
    }

    constructor(buildingUuid: String, repository: UniversalContentRepositoryImpl) : this(3, buildingUuid, repository) {
    }

    /**
     * Id 16 has no branch of its own and is handled by the else branch of accept.
     */
    constructor(presenter: MenuPresenter, favoriteMenuItems: List<Any>) : this(16, presenter, favoriteMenuItems) {
    }
}
