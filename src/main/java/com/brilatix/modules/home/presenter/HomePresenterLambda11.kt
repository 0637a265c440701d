/*
 * Maps values flowing through RxJava chains for home, discover, spotlight, article view, event
 * RSVP, splash, mobile access, repository and order-ahead code, all through one Function class.
 * Each secondary constructor fixes a kind number from 0 to 17 and stores two captured values, and
 * the primary constructor is private, so only those kinds can be built. apply switches on kind,
 * casts target, argument and the incoming item to the types that constructor took, and returns
 * either a plain value or a new Single, Observable or Completable. The three fields are read-only,
 * so one instance always runs the same branch with the same captured pair.
 */
package com.brilatix.modules.home.presenter

import co.rallaro.sdk.component.`SDKComponent$$ExternalSyntheticLambda0`
import com.allegion.accesshub.models.CreateAccountResponse
import com.allegion.accesshub.models.RegisterDeviceResponse
import com.allegion.accesssdk.actions.AlImmutableEnrollmentConnectedAccountRequest
import com.allegion.accesssdk.actions.AlImmutableEnrollmentRequest
import com.allegion.accesssdk.actions.AlImmutableRightsPullRequest
import com.allegion.accesssdk.models.AlPullRightsRequest
import com.appboy.`Appboy$$ExternalSyntheticLambda14`
import com.hid.origo.api.`OrigoMobileKeysApi$$ExternalSyntheticLambda0`
import com.brilatix.app.data.buildings.repositories.BaseBuildingsPublicRepositoryImpl
import com.brilatix.app.data.homecontent.entities.HomeScreenContentRequest
import com.brilatix.app.data.homecontent.entities.UniversalContentRequest
import com.brilatix.app.data.homecontent.repositories.BaseHomeScreenContentRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.EventsRepositoryImplLambda
import com.brilatix.app.data.homecontent.repositories.UniversalContentRepositoryImpl
import com.brilatix.app.di.info.MiniAppWebIdentifyProviderImpl
import com.brilatix.app.di.info.UserUuidInfoProviderImplLambda
import com.brilatix.core.data.repository.LocalResourceBinder
import com.brilatix.core.data.repository.NetworkBoundResource
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.utils.extensions.isNoConnectionError
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.homecontent.CategoryTypeEntity
import com.brilatix.entities.homecontent.ConfigContentNameEntity
import com.brilatix.entities.homecontent.config.HomeContentConfigEntity
import com.brilatix.entities.webidentity.InitDataResponseEntity
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.data.macmanager.manager.HidManager
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.utils.UtilMethodsKtLambda
import com.brilatix.modules.articleview.universal.presenter.UniversalArticleViewPresenter
import com.brilatix.modules.discover.presenter.DiscoverPresenter
import com.brilatix.modules.eventrsvp.presenter.EventRsvpPresenter
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.modules.spotlight.presenter.SpotlightPresenter
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import java.io.IOException
import java9.util.function.`Predicate$$ExternalSyntheticLambda2`
import org.apache.commons.lang3.`Functions$$ExternalSyntheticLambda4`
import timber.log.Timber

/**
 * Rx [Function] shared by several callers; [kind] selects the mapping that runs,
 * [target] and [argument] hold the values it captured.
 */
class HomePresenterMapperLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Function<Any, Any?> {

    /**
     * Each branch casts the item to the type its kind expects, so an item of another type fails
     * its cast. Some branches return null when a needed uuid, binder or config entry is missing.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    override fun apply(o: Any): Any? {
        // Page size used for paged category requests
        val pageSize = 6
        // Kind 17 has no branch of its own and is handled by else, as any number no constructor
        // sets would be.
        return when (kind) {
            // Loads cached audience content for the emitted building. A building without a uuid is
            // queried with an empty string, and a null limit is passed on unchanged.
            0 -> {
                val presenter = target as HomePresenter
                val limit = argument as Int?
                val building = o as BuildingEntity
                presenter.homeScreenContentRepository.loadCachedHomeContent(
                    building.uuid ?: "",
                    listOf(CategoryTypeEntity.AudienceContent),
                    limit
                )
            }
            // Joins the captured device registration and enrollment request with the emitted
            // account, in the order device id, account id, request.
            1 -> {
                val device = target as RegisterDeviceResponse
                val request = argument as AlImmutableEnrollmentRequest
                val account = o as CreateAccountResponse
                AlImmutableEnrollmentConnectedAccountRequest(device.id, account.id, request)
            }
            // Uses the same inputs as kind 1, but the pull request comes first, then device id and
            // account id. The constructor's argument order is swapped too.
            2 -> {
                val request = target as AlPullRightsRequest
                val device = argument as RegisterDeviceResponse
                val account = o as CreateAccountResponse
                AlImmutableRightsPullRequest(request, device.id, account.id)
            }
            // The emitted item is ignored. Each call builds a new Completable that runs its
            // callable with the repository and building uuid only when subscribed.
            3 -> {
                val impl = target as BaseBuildingsPublicRepositoryImpl
                val buildingUuid = argument as String
                Completable.fromCallable(`Appboy$$ExternalSyntheticLambda14`(impl, buildingUuid))
            }
            // The emitted pair's second value is passed with the building uuid to the captured
            // two-argument function, whose result must be a Single. That Single is then mapped
            // with a mapper built from the whole pair.
            4 -> {
                val contentResolver = target as (String, Any?) -> Any?
                val buildingUuid = argument as String
                val indexedCategory = o as Pair<*, *>
                (contentResolver(buildingUuid, indexedCategory.second) as Single<Any>)
                    .map(UtilMethodsKtLambda(indexedCategory))
            }
            // Only a no-connection error is recovered, by reading the local binder and taking its
            // first emission as a Single on the repository's schedulers. Any other error is
            // re-emitted unchanged. A repository without a local binder yields null.
            5 -> {
                val impl = target as BaseHomeScreenContentRepositoryImpl
                val buildingUuid = argument as String
                val error = o as Throwable
                // Without a connection fall back to the locally cached content
                if (error.isNoConnectionError()) {
                    impl.localResourceBinder
                        ?.getResourceObservable(HomeScreenContentRequest(buildingUuid, 4, 0))
                        ?.map(EventsRepositoryImplLambda.HOME_SCREEN_CONTENT_MAPPER)
                        ?.singleOrError()
                        ?.subscribeOn(impl.subscribeOnScheduler)
                        ?.observeOn(impl.observeOnScheduler)
                } else {
                    Single.error<Any>(error)
                }
            }
            6 -> {
                val impl = target as UniversalContentRepositoryImpl
                val buildingUuid = argument as String
                val cachedTags = o as List<*>
                // An empty cached tag list triggers a fresh sanitized load. A non-empty list is
                // emitted at once, and the captured action runs with the repository and uuid when
                // that Single terminates or is disposed.
                if (cachedTags.isEmpty()) {
                    impl.loadSanitizedTags(buildingUuid)
                } else {
                    Single.just(cachedTags)
                        .doFinally(HomePresenterActionLambda(impl, buildingUuid))
                }
            }
            // A response without a building uuid gives null. Otherwise three Singles are zipped:
            // the identity built from app and building uuid, the company looked up by the user's
            // company uuid (which may be null), and the first theme emission. They are combined
            // with the response and the result is flat-mapped.
            7 -> {
                val impl = target as MiniAppWebIdentifyProviderImpl
                val appUuid = argument as String
                val response = o as InitDataResponseEntity
                val buildingUuid = response.building?.uuid
                if (buildingUuid != null) {
                    val identity = Single.create(`Functions$$ExternalSyntheticLambda4`(impl, appUuid, buildingUuid))
                    val companyUuid = response.user?.company?.uuid
                    Single.zip(
                        identity,
                        impl.companiesRepository.getCompanyByUuid(companyUuid),
                        impl.themeRepository.loadTheme(buildingUuid).firstOrError(),
                        `SDKComponent$$ExternalSyntheticLambda0`(response)
                    ).flatMap(UserUuidInfoProviderImplLambda.MINI_APP_WEB_IDENTITY_MAPPER)
                } else {
                    null
                }
            }
            // Emits the binder's default value for the captured request as a success Resource.
            // When that value is non-null and the binder asks to save it, the emission is zipped
            // with the save call's observable, so it is tied to that save. Otherwise success is
            // emitted at once, possibly wrapping null.
            8 -> {
                val binder = target as LocalResourceBinder<Any?, Any?>
                val request = argument
                val defaultValue = binder.getDefaultValue(request, null)
                // Store the default value first when the binder asks for it
                val savingObservable = defaultValue
                    ?.takeIf { binder.shouldSaveDefaultValue(request, it) }
                    ?.let { value ->
                        Observable.zip(
                            Observable.just(Resource.success(value)),
                            binder.saveResource(request, value).toObservable(),
                            `Predicate$$ExternalSyntheticLambda2`(value, 1)
                        )
                    }
                savingObservable ?: Observable.just(Resource.success(defaultValue))
            }
            // Combines the emitted local result with the captured network error.
            // mapResourceWithError decides how they merge.
            9 -> {
                val resource = target as NetworkBoundResource<Any?, Any?>
                val error = argument as Throwable
                val localBinderResult = o as Resource<Any?>
                resource.mapResourceWithError(localBinderResult, error)
            }
            // If the emitted uuid is listed in the cf_portfolio_uuid resource array,
            // IS_CF_PORTFOLIO is set to true. apply writes it asynchronously, and nothing here
            // ever clears the flag. Invitations are then requested for that uuid, matched or not,
            // with progress shown on the captured view.
            10 -> {
                val manager = target as HidManager
                val view = argument as MobileAccessParentContract.View
                val uuid = o as String
                val stringArray = manager.context.resources.getStringArray(R.array.cf_portfolio_uuid)
                if (stringArray.contains(uuid)) {
                    val editor = manager.sharedPreferences.edit()
                    editor.putBoolean("IS_CF_PORTFOLIO", true)
                    editor.apply()
                }
                manager.mobileAccessRepository.getUserInvitations(uuid).withDefaultProgressObserver(view)
            }
            // A building without a uuid gives null. Otherwise the loaded content, filtered by
            // skipWhile, is zipped with the building's sanitized tags, so the nth emission of each
            // is paired.
            11 -> {
                val presenter = target as UniversalArticleViewPresenter
                val contentUuid = argument as String
                val building = o as BuildingEntity
                val buildingUuid = building.uuid
                if (buildingUuid != null) {
                    Observable.zip(
                        presenter.universalContentRepository
                            .loadContent(UniversalContentRequest(buildingUuid, contentUuid))
                            .skipWhile(`OrigoMobileKeysApi$$ExternalSyntheticLambda0`.`INSTANCE$com$hqo$modules$articleview$universal$presenter$UniversalArticleViewPresenter$$InternalSyntheticLambda$1$af3e2a2627c7fb4336fa07da5a65c5cf013128530718f81aa3385ffd0076b670$0`),
                        presenter.universalContentRepository.getSanitizedTagsForBuilding(buildingUuid).toObservable(),
                        `OrigoMobileKeysApi$$ExternalSyntheticLambda0`.`INSTANCE$com$hqo$modules$articleview$universal$presenter$UniversalArticleViewPresenter$$InternalSyntheticLambda$1$af3e2a2627c7fb4336fa07da5a65c5cf013128530718f81aa3385ffd0076b670$1`
                    )
                } else {
                    null
                }
            }
            // Requests one page of six audience categories. The offset is page times 6, so page 0
            // starts at 0 and page 2 at 12.
            12 -> {
                val presenter = target as DiscoverPresenter
                val buildingUuid = argument as String
                val page = o as Int
                presenter.homeScreenContentRepository.loadHomeScreenCategories(
                    buildingUuid,
                    CategoryTypeEntity.AudienceContent,
                    pageSize,
                    page * 6
                ).toObservable()
            }
            // A building without a uuid becomes an error Single carrying IllegalStateException
            // instead of an attendance call.
            13 -> {
                val presenter = target as EventRsvpPresenter
                val eventUuid = argument as String
                val building = o as BuildingEntity
                val buildingUuid = building.uuid
                val attendance = if (buildingUuid != null) {
                    presenter.eventsRepository.acceptAttendance(buildingUuid, eventUuid)
                } else {
                    null
                }
                attendance ?: Single.error<Any>(IllegalStateException("No default building uuid "))
            }
            // Returns null when the config has no content list or no PROMOTED_CONTENT entry.
            // Otherwise the first such entry, with the building uuid, goes into a block handed to
            // the presenter's flowToObservable.
            14 -> {
                val presenter = target as HomePresenter
                val buildingUuid = argument as String
                val config = o as HomeContentConfigEntity
                val promotedContent = config.content
                    ?.firstOrNull { it.name == ConfigContentNameEntity.PROMOTED_CONTENT }
                    ?: return null
                presenter.flowToObservable(
                    HomePresenterGetUpdatedHomePromotedContentBlock(presenter, buildingUuid, promotedContent, null)
                )
            }
            // Recovers from a failed cached load by logging it and continuing with remote segment
            // info for the captured data.
            15 -> {
                val presenter = target as SplashPresenter
                val data = argument as SplashPresenter.SegmentData
                val throwable = o as Throwable
                Timber.e(throwable, "Unable to load cached payments and company")
                presenter.getRemoteSegmentInfo(data)
            }
            // Pages secondary content the same way as kind 12: page 1 gives offset 6.
            16 -> {
                val presenter = target as SpotlightPresenter
                val buildingUuid = argument as String
                val page = o as Int
                presenter.homeScreenContentRepository.loadHomeScreenCategories(
                    buildingUuid,
                    CategoryTypeEntity.SecondaryContent,
                    pageSize,
                    page * 6
                ).toObservable()
            }
            else -> {
                // Loads the items of the emitted order id at the captured location.
                val presenter = target as MainMenuPresenter
                val locationId = argument as String
                val orderId = o as String
                presenter.repository.getOrderItems(locationId, orderId)
            }
        }
    }

    /**
     * Each secondary constructor fixes one kind and the order in which target and argument are
     * stored. The apply branch for that kind relies on this order.
     */
    constructor(response: RegisterDeviceResponse, request: AlImmutableEnrollmentRequest) : this(1, response, request)

    constructor(request: AlPullRightsRequest, response: RegisterDeviceResponse) : this(2, request, response)

    constructor(impl: BaseBuildingsPublicRepositoryImpl, buildingUuid: String) : this(3, impl, buildingUuid)

    constructor(impl: BaseHomeScreenContentRepositoryImpl, buildingUuid: String) : this(5, impl, buildingUuid)

    constructor(impl: UniversalContentRepositoryImpl, buildingUuid: String) : this(6, impl, buildingUuid)

    constructor(impl: MiniAppWebIdentifyProviderImpl, appUuid: String) : this(7, impl, appUuid)

    /**
     * The star-projected binder is stored as is and later treated as LocalResourceBinder<Any?,
     * Any?>. The request may be null.
     */
    constructor(binder: LocalResourceBinder<*, *>, request: Any?) : this(8, binder, request)

    constructor(resource: NetworkBoundResource<*, *>, error: Throwable) : this(9, resource, error)

    constructor(manager: HidManager, view: MobileAccessParentContract.View) : this(10, manager, view)

    constructor(presenter: UniversalArticleViewPresenter, contentUuid: String) : this(11, presenter, contentUuid)

    constructor(presenter: DiscoverPresenter, buildingUuid: String) : this(12, presenter, buildingUuid)

    constructor(presenter: EventRsvpPresenter, eventUuid: String) : this(13, presenter, eventUuid)

    /**
     * The two HomePresenter overloads differ only by the second parameter: an Int?, including a
     * null literal, selects kind 0, and a String selects kind 14.
     */
    constructor(presenter: HomePresenter, limit: Int?) : this(0, presenter, limit)

    constructor(presenter: HomePresenter, buildingUuid: String) : this(14, presenter, buildingUuid)

    constructor(presenter: SplashPresenter, data: SplashPresenter.SegmentData) : this(15, presenter, data)

    constructor(presenter: SpotlightPresenter, buildingUuid: String) : this(16, presenter, buildingUuid)

    constructor(presenter: MainMenuPresenter, locationId: String) : this(17, presenter, locationId)

    /**
     * The function is stored as target and later called as (String, Any?) -> Any?, so it must
     * accept the building uuid first and return a Single.
     */
    constructor(contentResolver: Function2<String, *, *>, buildingUuid: String) : this(4, contentResolver, buildingUuid)
}
