/*
 * Drives the screen that lists a building's modules and opens whichever one the user taps. After
 * bindView, onViewCreated requests localized strings, fetches the default building, then collects
 * that building's utility buttons and hands the sorted traits to the view. handleItemClick sends a
 * tracking event, then dispatches on the item's type and route to a router call, a view intent or
 * handleWebModule. The tapped item's app instance uuid is kept in shared preferences until
 * unbindView removes it. The view field is shared by every callback and is cleared on unbind, so
 * results arriving later reach no view.
 */
package com.brilatix.modules.viewall.presenter

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.View
import androidx.fragment.app.FragmentManager
import com.brilatix.R
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.di.ZendeskCredentialsProvider
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.isMailTo
import com.brilatix.core.utils.extensions.isSms
import com.brilatix.core.utils.extensions.isTelPhoneNumber
import com.brilatix.core.utils.extensions.subscribeWithConnectionDialog
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.track.TrackEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.home.storeUserEmail
import com.brilatix.modules.viewall.contract.BaseViewAllContract
import com.brilatix.modules.viewall.contract.ViewAllModulesContract
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.TrackRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.UtilityButtonsRepository
import com.brilatix.utils.tokenprovider.TokenProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import timber.log.Timber
import javax.inject.Inject

/**
 * Built by injection. In this class the coroutine scope and dispatchers are only passed on to
 * CommonPresenter, while the repositories, router and preferences serve the load and click paths
 * below.
 */
class ViewAllModulesPresenter @Inject constructor(
    private val context: Context,
    private val router: ViewAllModulesRouter,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val utilityButtonsRepository: UtilityButtonsRepository,
    private val userInfoRepository: UserInfoRepository,
    private val tokenProvider: TokenProvider,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
    private val trackRepository: TrackRepository,
    private val zendeskCredentialsProvider: ZendeskCredentialsProvider,
    @DefaultCoroutineScope private val defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider private val defaultDispatchersProvider: DispatchersProvider,
) : CommonPresenter(defaultCoroutinesScope, defaultDispatchersProvider),
    ViewAllModulesContract.Presenter {

    /**
     * Holds the bound screen or null. Every callback reads it at the moment it runs, so results
     * that arrive after unbindView are dropped through the safe calls.
     */
    private var view: BaseViewAllContract.View<TraitEntity>? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The safe cast leaves this null for a view of any other type; loading and clicks then
        // still run, but nothing is shown. Since only this assignment sets the field, it only ever
        // holds a ViewAllModulesContract.View, and the casts in the NATIVELINK branches rely on
        // that.
        this.view = view as? ViewAllModulesContract.View
    }

    override fun handleHideNoConnectionDialog(fragmentManager: FragmentManager) {
        router.hideNoConnectionDialog(fragmentManager)
    }

    override fun handleShowNoConnectionDialog(
        fragmentManager: FragmentManager,
        listener: DialogInterface.OnDismissListener?,
        repeatCallback: () -> Unit
    ) {
        router.showNoConnectionDialog(fragmentManager, listener, repeatCallback)
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())

        // The outer chain ignores its success value and only logs errors. A building with a null
        // uuid therefore ends the load silently, with neither onGetItemsSuccess nor
        // onGetItemsFailed called.
        buildingsPublicRepository.getDefaultBuilding()
            .withDefaultProgressObserver(view)
            .doOnSuccess { building ->
                building.uuid?.let { uuid ->
                    // Buildings listed in this resource get their traits handled differently.
                    val gecinaIds = context.resources.getStringArray(R.array.gecina_buildings_uuids)
                    // An exact, case-sensitive match of the building uuid against the resource
                    // array. The result goes to getAndHandleTraits as its last argument.
                    val isGeceanBuilding = gecinaIds.contains(uuid)
                    // Loading states are filtered out in buildingFlow, so each emission reaching
                    // this subscriber is a finished result, and each one refreshes the list again.
                    flowToObservable { buildingFlow(userInfoRepository, building) }
                        .withDefaultProgressObserver(view)
                        .subscribe(
                            { utilityButtons ->
                                val utilityButtonTraits = utilityButtons.getAndHandleTraits(
                                    userInfoRepository,
                                    TraitTypes.BOOKINGS_PAGE_TYPE,
                                    true,
                                    false,
                                    isGeceanBuilding
                                )?.filterNotNull()?.sortedBy { it.sortOrder }
                                // Nulls are dropped and the rest are ordered by sortOrder; for
                                // example, sortOrder 3, 1, 2 becomes 1, 2, 3. Only a null result
                                // from getAndHandleTraits reports failure, while an empty list
                                // still goes to onGetItemsSuccess.
                                utilityButtonTraits?.let {
                                    view?.onGetItemsSuccess(it)
                                } ?: run {
                                    view?.onGetItemsFailed()
                                }
                            },
                            { Timber.e(it) }
                        )
                }
            }
            .subscribe({ }, { Timber.e(it) })
    }

    override fun unbindView() {
        // The key matches the one written in handleItemClick. Removing it before the view is
        // dropped keeps a uuid stored by an earlier tap from outliving this screen.
        sharedPreferences.edit().remove("HqOAppInstanceUUID").apply()
        view = null
    }

    /** The proxy screen's sign-in is for the user's e-mail, which is stored first (as the home's access routes do). */
    private fun openProxyModule(item: TraitEntity) {
        // The module opens only after storeUserEmail succeeds. If it fails, the error is only
        // logged and nothing opens.
        userInfoRepository.storeUserEmail(sharedPreferences).subscribe({ router.openProxyMobileAccessModule(item) }, { Timber.e(it) })
    }

    override fun loadLocalization(localizedStringsKeys: MutableList<String>?) {
        // A null key list, as when no view is bound, requests nothing. The values reach the view
        // only if one is still bound when the callback runs.
        localizedStringsKeys?.let {
            localizationProvider.getValues(it) { values ->
                view?.setLocalization(values)
            }
        }
    }

    override fun handleItemClick(
        item: TraitEntity,
        sharedElements: Map<View, String>,
        isConnectionRequired: Boolean
    ) {

        // onErrorComplete turns a failed tracking call into completion, so a tracking failure
        // alone does not stop the module from opening. The errorCallback below repeats this whole
        // dispatch, so any route or type added here must also be added there. The repeat callback
        // reruns the entire click, including the tracking event.
        trackRepository.sendHelixEvent(
            TrackEntity(
                eventType = TrackEventType.UTILITY_BUTTON_CLICKED,
                properties = mapOf("utility_button_uuid" to item.uuid)
            )
        ).onErrorComplete()
            .subscribeWithConnectionDialog(
                view = view,
                successCallback = {
                    // Store app instance uuid.
                    if (!item.appInstanceUuid.isNullOrBlank()) {
                        // Written before any dispatch below. A null or blank uuid leaves whatever
                        // an earlier tap stored in place until unbindView.
                        sharedPreferences.edit().putString("HqOAppInstanceUUID", item.appInstanceUuid).apply()
                    }
                    when {
                        // Type names match ignoring case, so "WebView" and "webview" both take
                        // this branch. A type matching no branch does nothing.
                        item.type.equals("WEBVIEW", true) -> handleWebModule(item, sharedElements)
                        item.type.equals("NATIVE", true) -> {
                            when {
                                // Concierge is checked first and on three fields. An item whose
                                // name or utilityName equals the concierge route therefore opens
                                // concierge even if its route names another module. Credentials
                                // are fetched before opening, and a failure is only logged.
                                item.name == ModuleRoutes.CONCIERGE.routeName || item.utilityName == ModuleRoutes.CONCIERGE.routeName || item.route == ModuleRoutes.CONCIERGE.routeName -> {
                                    zendeskCredentialsProvider.getZendeskCredentials()
                                        .withDefaultProgressObserver(view)
                                        .subscribe(
                                            {
                                                router.openConciergeItem(
                                                    context,
                                                    it
                                                )
                                            },
                                            { Timber.e(it) }
                                        )
                                }

                                item.route == ModuleRoutes.AMENITIES.routeName -> router.openAmenitiesModule(
                                    item,
                                    item.text
                                )

                                // Company names are joined with a comma and space, so ["A", "B"]
                                // gives "A, B"; a null list passes null.
                                item.route == ModuleRoutes.COMPANIES.routeName -> router.openCompaniesModule(
                                    item,
                                    item.companyNames?.joinToString(", ")
                                )

                                // Merchants reuse the companies screen and are told apart only by
                                // the fixed "VENDOR" argument.
                                item.route == ModuleRoutes.MERCHANTS.routeName -> router.openCompaniesModule(
                                    item,
                                    "VENDOR"
                                )

                                item.route == ModuleRoutes.MOBILE_ACCESS.routeName -> {
                                    // A missing key falls back to "", which opens the generic
                                    // module; the "Dallanex" match is exact and case-sensitive.
                                    sharedPreferences.getString(
                                        "macIntegrationName",
                                        ""
                                    ).let {
                                        if (it == "Dallanex") {
                                            router.openDallanexMobileAccessModule(item)
                                        } else {
                                            router.openMobileAccessModule(item)
                                        }
                                    }
                                }

                                item.route == ModuleRoutes.PROXY.routeName -> openProxyModule(item)

                                item.route == ModuleRoutes.ATTENDANCE_REQUEST.routeName -> router.openAttendanceRequestModule(
                                    item
                                )

                                item.route == ModuleRoutes.ZENSARIX.routeName -> router.openZensarixModule(
                                    item
                                )

                                item.route == ModuleRoutes.COMMUNITY_FORUM.routeName -> router.openCommunityForum()

                                item.route == ModuleRoutes.ORDER_AHEAD.routeName -> router.openOrderAheadModule(
                                    item.text,
                                    item.availableTabs
                                )

                                item.route == ModuleRoutes.SHUTTLE.routeName -> router.openShuttleModule()

                                else -> router.openNativeItem(item, sharedElements = sharedElements)
                            }
                        }

                        item.type.equals("MICROFRONTEND", true) -> {
                            // True when text or utilityName contains "visitor registration" in any
                            // case. For example, text "Visitor Registration Desk" passes false to
                            // the router, while an item with both fields null passes true.
                            val isMicroFrontEndVisitorRegistration =
                                item.text?.contains("visitor registration", ignoreCase = true) == true || item.utilityName?.contains("visitor registration", ignoreCase = true) == true
                            router.openMicroFrontendItem(item, !isMicroFrontEndVisitorRegistration)
                        }

                        item.type.equals("DEEPLINK", true) -> {
                            router.openDeepLink(item)
                        }

                        item.type.equals("NATIVELINK", true) -> {
                            when {
                                // The predicates are checked in this order, so a URL matching
                                // several takes the first. Anything that is not a phone, SMS or
                                // mail link falls back to handleWebModule, as a WEBVIEW item does.
                                item.url.isTelPhoneNumber() -> {
                                    (view as ViewAllModulesContract.View?)?.launchIntentForPhone(
                                        item.url ?: ""
                                    )
                                }

                                item.url.isSms() -> {
                                    (view as ViewAllModulesContract.View?)?.launchIntentForSms(item.url ?: "")
                                }

                                item.url.isMailTo() -> {
                                    (view as ViewAllModulesContract.View?)?.launchIntentForEmail((item.url
                                        ?: "").replace("mailto:", ""))
                                }

                                else -> {
                                    handleWebModule(
                                        item,
                                        sharedElements
                                    )
                                }
                            }
                        }

                        else -> Unit
                    }
                },
                errorCallback = { throwable ->
                    Timber.e(throwable)
                    // Store app instance uuid.
                    if (!item.appInstanceUuid.isNullOrBlank()) {
                        // This is the same write as in the success path, so the uuid is stored
                        // whichever callback runs.
                        sharedPreferences.edit().putString("HqOAppInstanceUUID", item.appInstanceUuid).apply()
                    }
                    when {
                        // Mirrors the success dispatch branch by branch. It has no explicit else,
                        // which as a statement likewise leaves unknown types doing nothing.
                        item.type.equals("WEBVIEW", true) -> handleWebModule(item, sharedElements)
                        item.type.equals("NATIVE", true) -> {
                            when {
                                item.name == ModuleRoutes.CONCIERGE.routeName || item.utilityName == ModuleRoutes.CONCIERGE.routeName || item.route == ModuleRoutes.CONCIERGE.routeName -> {
                                    zendeskCredentialsProvider.getZendeskCredentials()
                                        .withDefaultProgressObserver(view)
                                        .subscribe(
                                            {
                                                router.openConciergeItem(
                                                    context,
                                                    it
                                                )
                                            },
                                            { Timber.e(it) }
                                        )
                                }

                                item.route == ModuleRoutes.AMENITIES.routeName -> router.openAmenitiesModule(
                                    item,
                                    item.text
                                )

                                item.route == ModuleRoutes.COMPANIES.routeName -> router.openCompaniesModule(
                                    item,
                                    item.companyNames?.joinToString(", ")
                                )

                                item.route == ModuleRoutes.MERCHANTS.routeName -> router.openCompaniesModule(
                                    item,
                                    "VENDOR"
                                )

                                item.route == ModuleRoutes.MOBILE_ACCESS.routeName -> {
                                    sharedPreferences.getString(
                                        "macIntegrationName",
                                        ""
                                    ).let {
                                        if (it == "Dallanex") {
                                            router.openDallanexMobileAccessModule(item)
                                        } else {
                                            router.openMobileAccessModule(item)
                                        }
                                    }
                                }

                                item.route == ModuleRoutes.PROXY.routeName -> openProxyModule(item)

                                item.route == ModuleRoutes.ATTENDANCE_REQUEST.routeName -> router.openAttendanceRequestModule(
                                    item
                                )

                                item.route == ModuleRoutes.ZENSARIX.routeName -> router.openZensarixModule(
                                    item
                                )

                                item.route == ModuleRoutes.COMMUNITY_FORUM.routeName -> router.openCommunityForum()

                                item.route == ModuleRoutes.ORDER_AHEAD.routeName -> router.openOrderAheadModule(
                                    item.text,
                                    item.availableTabs
                                )

                                item.route == ModuleRoutes.SHUTTLE.routeName -> router.openShuttleModule()

                                else -> router.openNativeItem(item, sharedElements = sharedElements)
                            }
                        }

                        item.type.equals("MICROFRONTEND", true) -> {
                            val isMicroFrontEndVisitorRegistration =
                                item.text?.contains("visitor registration", ignoreCase = true) == true || item.utilityName?.contains("visitor registration", ignoreCase = true) == true
                            router.openMicroFrontendItem(item, !isMicroFrontEndVisitorRegistration)
                        }

                        item.type.equals("DEEPLINK", true) -> {
                            router.openDeepLink(item)
                        }

                        item.type.equals("NATIVELINK", true) -> {
                            when {
                                item.url.isTelPhoneNumber() -> {
                                    (view as ViewAllModulesContract.View?)?.launchIntentForPhone(
                                        item.url ?: ""
                                    )
                                }

                                item.url.isSms() -> {
                                    (view as ViewAllModulesContract.View?)?.launchIntentForSms(item.url ?: "")
                                }

                                item.url.isMailTo() -> {
                                    (view as ViewAllModulesContract.View?)?.launchIntentForEmail((item.url
                                        ?: "").replace("mailto:", ""))
                                }

                                else -> {
                                    handleWebModule(
                                        item,
                                        sharedElements
                                    )
                                }
                            }
                        }
                    }
                },
                repeatCallback = {
                    handleItemClick(item, sharedElements, isConnectionRequired)
                }, isConnectionRequired
            )
    }

    /**
     * Serves WEBVIEW items and NATIVELINK items that are not phone, SMS or mail links. The token
     * check runs first, so a deeplink-host URL that also holds {token} opens as a token web
     * module.
     */
    private fun handleWebModule(item: TraitEntity, sharedElements: Map<View, String>) {
        when {
            // Templated URLs get the user's token substituted in.
            item.url?.contains("{token}", true) == true -> {
                val tokenUrl = item.url
                    ?.replace("{token}", tokenProvider.getToken(), ignoreCase = true)
                router.openWebModuleWithToken(
                    url = tokenUrl ?: "",
                    title = item.text
                )
            }

            // A plain, case-insensitive substring test anywhere in the URL. A match opens the item
            // as a deeplink rather than in a web view.
            item.url?.contains("primary-deeplink.example", true) == true || item.url?.contains(
                "partner-deeplink.example",
                true
            ) == true -> {
                router.openDeepLink(item)
            }

            else -> router.openWebItem(item, sharedElements = sharedElements)
        }
    }

    /**
     * Nothing is released here. The view and the stored app instance uuid are cleared in
     * unbindView.
     */
    override fun onViewDestroyed() {
    }

    /** The building's modules once loaded (or failed), for the user whose list it is. */
    private fun buildingFlow(userInfoRepository: UserInfoRepository, building: BuildingEntity) =
        utilityButtonsRepository.loadUtilityButtons(building.uuid).filter { it !is Resource.Loading }
}
