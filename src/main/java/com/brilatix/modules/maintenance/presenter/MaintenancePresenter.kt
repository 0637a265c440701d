/*
 * Drives the maintenance screen. Once the view is created, it fetches localized strings for the
 * view's keys, then loads the utility buttons of the default building and shows only the mobile
 * access and proxy modules. Every view call goes through the nullable view field, so results that
 * arrive after unbindView are dropped. Module taps are routed by type and route to the matching
 * router screen.
 */
package com.brilatix.modules.maintenance.presenter

import android.content.SharedPreferences
import android.os.Bundle
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.data.repository.coroutines.DefaultCoroutineScope
import com.brilatix.core.data.repository.coroutines.DefaultDispatchersProvider
import com.brilatix.core.data.repository.coroutines.DispatchersProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.presenter.CommonPresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.ModuleRoutes
import com.brilatix.modules.home.storeUserEmail
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.UserInfoRepository
import com.brilatix.services.UtilityButtonsRepository
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class MaintenancePresenter @Inject constructor(
    private val router: MaintenanceContract.Router,
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val utilityButtonsRepository: UtilityButtonsRepository,
    private val customizationsProvider: DefaultModuleCustomizationsProvider,
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences,
    private val userInfoRepository: UserInfoRepository,
    @DefaultCoroutineScope defaultCoroutinesScope: CoroutineScope,
    @DefaultDispatchersProvider defaultDispatchersProvider: DispatchersProvider
) : CommonPresenter(
    defaultCoroutinesScope,
    defaultDispatchersProvider
), MaintenanceContract.Presenter {

    private var view: MaintenanceContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement MaintenanceContract.View leaves the field null, so later
        // updates are skipped.
        this.view = view as? MaintenanceContract.View
    }

    override fun unbindView() {
       view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    override fun handleModuleClick(module: TraitEntity, deepLinkData: Bundle?) {
        // Only NATIVE modules with the mobile access or proxy route are acted on; any other module
        // does nothing.
        if (module.type == "NATIVE") {
            when (module.route) {
                ModuleRoutes.MOBILE_ACCESS.routeName -> {
                    // A missing preference falls back to an empty string, which selects the
                    // generic mobile access module.
                    if(sharedPreferences.getString("macIntegrationName", "") == "Dallanex") {
                        router.openDallanexMobileAccessModule(module)
                    } else {
                        router.openMobileAccessModule(module)
                    }
                }
                ModuleRoutes.PROXY.routeName -> {
                    // The proxy module opens only after the email is stored successfully; on
                    // failure the error is logged and nothing opens.
                    userInfoRepository.storeUserEmail(sharedPreferences)
                        .subscribe({ router.openProxyMobileAccessModule(module) }, { Timber.e(it) })
                }
            }
        }
    }

    override fun loadData() {
        buildingsPublicRepository.getDefaultBuilding()
            .map { Resource.success(it) }
            .doOnSubscribe {
                view?.showLoading()
            }
            .onErrorReturn {
                // A failed building lookup becomes an error resource that still flows into
                // getUtilityButtons instead of ending the stream.
                Resource.error(it)
            }
            .toObservable()
            .flatMap { building -> utilityButtonsRepository.getUtilityButtons(building) }
            .subscribe({ resource ->
                if(resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    // Only mobile access and proxy modules are shown, one per route.
                    val traits = resource.data
                    // Any status other than success or error leaves the loading indicator showing.
                    // Sorting before distinctBy keeps the lowest sortOrder per route: mobile
                    // access entries with sortOrder 3 and 1 yield the one with 1. Null data passes
                    // null to setModules.
                    val traitsList = traits?.sortedBy { it.sortOrder }?.toMutableList()
                    val hasCustomZendeskEmail = customizationsProvider.hasCustomZendeskEmail
                    view?.setModules(
                        traitsList?.filter {
                            it.route == ModuleRoutes.MOBILE_ACCESS.routeName ||
                                    it.route == ModuleRoutes.PROXY.routeName
                        }?.distinctBy { it.route }?.toMutableList(),
                        hasCustomZendeskEmail
                    )
                    view?.hideLoading()
                }
            }) {
                // Errors that reach the subscriber hide the loading indicator and are logged, and
                // setModules is not called.
                view?.hideLoading()
                Timber.e(it)
            }
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let {
            // loadData runs only inside this callback, after the strings are applied; null keys
            // skip both steps.
            localizationProvider.getValues(localizationKeys) { map ->
                view?.setLocalization(map)
                loadData()
            }
        }
    }
}
