/*
 * Packs many small RxJava success and error callbacks into one Consumer. Each constructor stores a
 * single captured object and a fixed case number, and accept casts that object and the emitted
 * value back to the types that case expects before acting. The cases reach different parts of the
 * app: saving to DAOs, updating views through presenters, writing SharedPreferences, caching SDK
 * requests and forwarding errors to a SingleEmitter. The case number and the captured object are
 * set together in one constructor, so they always match. A value of the wrong type for the chosen
 * case fails its cast with a ClassCastException.
 */
package com.ixtarex.stidcontroller

import android.content.SharedPreferences
import co.rallaro.sdk.`ProxySDK$$ExternalSyntheticLambda3`
import com.allegion.accesshub.api.AlMAHApiService
import com.allegion.accesshub.models.IsNoTourUpdateAvailableRequest
import com.allegion.accesshub.services.RightsService
import com.allegion.accesssdk.actions.AlCacheMemoryDecorator
import com.allegion.accesssdk.actions.AlImmutableSdkConfiguration
import com.allegion.accesssdk.actions.AlRightsService
import com.allegion.accesssdk.actions.AlSdkConfiguration
import com.allegion.accesssdk.actions.IAlSdkConfiguration
import com.allegion.accesssdk.interfaces.IAlRequestCacheable
import com.allegion.accesssdk.models.AlPullPayloadsResponse
import com.allegion.logging.AlLog
import com.applanga.android.Applanga
import com.generica.entities.Photo
import com.generica.presenter.GenericaPresenter
import com.brilatix.R
import com.brilatix.app.data.companies.database.entities.CompanyDb
import com.brilatix.app.data.companies.entities.SingleCompanyData
import com.brilatix.app.data.companies.repositories.BaseCompaniesRepositoryImpl
import com.brilatix.app.data.homecontent.repositories.BaseHomeScreenContentRepositoryImpl
import com.brilatix.app.data.userinfo.database.entities.UserInfoDb
import com.brilatix.app.data.userinfo.entities.UserInfo
import com.brilatix.app.data.userinfo.repositories.BaseUserInfoRepositoryImpl
import com.brilatix.entities.communityforum.CommunityForumUpdatePostEmailedStatusResponseEntity
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.entities.signup.SignUpAuthEntity
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponse
import com.brilatix.mobileaccess.modules.invitationcode.presenter.InvitationCodePresenter
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.modules.amenities.presenter.AmenitiesPresenter
import com.brilatix.modules.communityforumemail.presenter.CommunityForumEmailPresenter
import com.brilatix.modules.companydetails.presenter.CompanyDetailsPresenter
import com.brilatix.modules.filters.presenter.FiltersPresenter
import com.brilatix.modules.filters.presenter.FiltersLoadCallback
import com.brilatix.modules.settings.presenter.SettingsPresenter
import com.brilatix.modules.signup.building.presenter.SelectBuildingPresenter
import com.brilatix.modules.signup.password.presenter.CreatePasswordPresenter
import com.brilatix.modules.sso.presenter.SsoPresenter
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.modules.countrypicker.presenter.CountryPickerPresenter
import com.brilatix.orderahead.modules.countrypicker.presenter.CountryEntityComparator
import com.brilatix.orderahead.modules.menu.presenter.MenuPresenter
import com.ixtarex.stidcontroller.entities.UUIDResponseEntity
import io.reactivex.Observable
import io.reactivex.SingleEmitter
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.Arrays
import java.util.Objects
import timber.log.Timber

/**
 * One instance serves a single case for its whole life, since both fields are set once in a
 * constructor and never change.
 */
class StidControllerConsumer : Consumer<Any> {

    // Selects which of the captured callbacks this consumer runs
    private val classId: Int
    /**
     * The object the chosen case acts on. Only case 7 can hold null, because its constructor takes
     * a nullable view.
     */
    private val captured: Any?

    override fun accept(value: Any) {
        // Any number outside 0 to 20 falls to the else branch, which is the branch the
        // SingleEmitter constructor (case 21) reaches.
        when (classId) {
            0 -> {
                val controller = captured as StidController
                val entity = value as UUIDResponseEntity
                // StidControllerSubscriber uses this case as the success callback of getUUIDV3, so
                // the UUID and server name come straight from that request's result.
                controller.arcBlue.downloadVcard(entity.uuid, entity.serverName, 0)
            }
            1 -> {
                val cacheable = captured as IAlRequestCacheable
                // Stores the emitted response in the shared memory cache, keyed by the request
                // object this consumer captured.
                AlCacheMemoryDecorator.memoryCache.put(cacheable, value)
            }
            2 -> {
                val service = captured as AlRightsService
                val pullResponse = value as AlPullPayloadsResponse
                Objects.requireNonNull(service)
                val pullPayloads = pullResponse.payloads
                // The map serves as a set: duplicate right IDs collapse to one key, so each right
                // is logged and sent once.
                val rightsMap = HashMap<String, Boolean>()
                for (payload in pullPayloads) {
                    val ordinal = payload.type.ordinal
                    // Only payloads whose type has ordinal 1 or 3 are counted; all others are
                    // skipped. An ordinal follows the declaration order of the enum constants, so
                    // reordering that enum changes which payloads pass.
                    if (ordinal != 1 && ordinal != 3) {
                        continue
                    }
                    // For example, counted payloads with right IDs 7, 7 and 9 yield the keys "7"
                    // and "9".
                    rightsMap[payload.rightId.toString()] = true
                }
                val rightsArray = rightsMap.keys.toTypedArray()
                // With no counted payloads the array is empty, and no request is built or sent.
                if (rightsArray.size > 0) {
                    AlLog.d("Found unique access rights: " + Arrays.toString(rightsArray))
                    val config: IAlSdkConfiguration = AlSdkConfiguration.getConfig()
                    // The service instance is built from the current SDK configuration, which is
                    // cast to AlImmutableSdkConfiguration to read its environment; any other
                    // configuration type throws at this cast.
                    val response = (AlMAHApiService.getServiceInstance(
                        (config as AlImmutableSdkConfiguration).environment,
                        RightsService::class.java,
                        config
                    ) as RightsService)
                        .deleteIsNoTourUpdateAvailableAttribute(IsNoTourUpdateAvailableRequest(rightsArray))
                        .subscribe(
                            `ProxySDK$$ExternalSyntheticLambda3`.`INSTANCE$com$allegion$accesssdk$actions$AlRightsService$$InternalSyntheticLambda$1$eff66118c14c7bf44b72d0d1041c5d0a5ba2466fbeea91423c8450fc2cecfd23$0`,
                            `ProxySDK$$ExternalSyntheticLambda3`.`INSTANCE$com$allegion$accesssdk$actions$AlRightsService$$InternalSyntheticLambda$1$eff66118c14c7bf44b72d0d1041c5d0a5ba2466fbeea91423c8450fc2cecfd23$1`
                        )
                    response.dispose()
                }
            }
            3 -> {
                val presenter = captured as GenericaPresenter
                // If no view is attached, the photo is dropped.
                presenter.view?.setPhoto(value as Photo)
            }
            4 -> {
                val repository = captured as BaseCompaniesRepositoryImpl
                val company = value as SingleCompanyData
                // Nothing is stored when the company data is null; otherwise the data is wrapped
                // in a CompanyDb entity before insertion through the DAO.
                company.data?.let {
                    CompanyDb(it)
                }?.let {
                    repository.companyDao.insertCompany(it)
                }
            }
            5 -> {
                val repository = captured as BaseHomeScreenContentRepositoryImpl
                // Runs only when the content request reports an error, so hasNext is cleared on
                // failure.
                repository.hasNext = false
                Observable.error<Any>(value as Throwable)
            }
            6 -> {
                val repository = captured as BaseUserInfoRepositoryImpl
                val user = value as UserInfo
                // The user is converted to its database form before it is saved through the DAO.
                val user2 = UserInfoDb(user)
                repository.userInfoDao.saveResource(user2)
            }
            7 -> {
                val view = captured as MobileAccessParentContract.View?
                val throwable = value as Throwable
                Timber.e(throwable, "Unable to get invitation code")
                // Logging comes first, then the activate-card button is enabled again; with a null
                // view nothing is re-enabled.
                view?.setActivateCardButtonEnabled(true)
            }
            8 -> {
                val presenter = captured as InvitationCodePresenter
                val response2 = value as MACResponse
                // Shows loading on the view when a MACResponse arrives; nothing happens if no view
                // is attached.
                presenter.view?.showLoading()
            }
            9 -> {
                val action = captured as Action
                val throwable2 = value as Throwable
                Timber.e(throwable2, "Unable to update navigation state")
                // The captured action still runs after the failure is logged, so the follow-up
                // step happens on error as well as on success.
                action.run()
            }
            10 -> {
                val preferences = captured as SharedPreferences
                val building = value as String?
                building?.let {
                    // A null building leaves the stored value untouched. Otherwise it is written
                    // under the key "Building", and apply saves it asynchronously.
                    preferences.edit().putString("Building", it).apply()
                }
            }
            11 -> {
                val presenter = captured as AmenitiesPresenter
                val throwable3 = value as Throwable
                presenter.view?.hideLoading()
                // After a failure the view is given an empty category list rather than keeping
                // what it showed, and the loading indicator is hidden first.
                presenter.view?.setCategories(emptyList())
                Timber.e(throwable3, "Unable to get default building")
            }
            12 -> {
                val presenter = captured as CommunityForumEmailPresenter
                val entity = value as CommunityForumUpdatePostEmailedStatusResponseEntity
                presenter.view?.onEmailHasBeenSent()
            }
            13 -> {
                val presenter = captured as CompanyDetailsPresenter
                val entity2 = value as CompanyEntity?
                entity2?.let {
                    presenter.view?.setCompany(it)
                }
            }
            14 -> {
                val presenter = captured as FiltersPresenter
                val result = value as List<*>
                val keys = listOf(
                    "Discover_Screen_Category",
                    "Discover_Screen_Content_type",
                    "Discover_Screen_Deals",
                    "Discover_Screen_Events",
                    "Discover_Screen_Posts"
                )
                // The callback receives both the loaded results and the presenter, and the
                // localization provider calls it once the five keys are resolved.
                val callback = FiltersLoadCallback(result, presenter)
                presenter.localizationProvider.getValues(keys, callback)
            }
            15 -> {
                val presenter = captured as SettingsPresenter
                val response2 = value as ProxySDKResponse?
                presenter.context.cacheDir.deleteRecursively()
                presenter.handleLogoutClick()
            }
            16 -> {
                val presenter = captured as SelectBuildingPresenter
                val buildings = value as List<*>
                // An empty list takes its own path on the view instead of being passed to
                // setBuildings.
                if (buildings.isNotEmpty()) {
                    presenter.view?.setBuildings(buildings)
                } else {
                    presenter.view?.onBuildingsListEmpty()
                }
            }
            17 -> {
                val presenter = captured as CreatePasswordPresenter
                val entity3 = value as SignUpAuthEntity?
                entity3?.let {
                    it.token?.let {
                        presenter.tokenProvider.token = it
                    }
                    it.user?.id?.let {
                        // The preference key is read through Applanga from the R.string.user_id
                        // resource, so the stored key depends on that string's value.
                        presenter.sharedPreferences.edit()
                            .putLong(Applanga.getStringNoDefaultValue(presenter.context, R.string.user_id), it.toLong())
                            .putBoolean("is_user_authorized_via_sso", false)
                            .apply()
                    }
                    presenter.view?.sendBrazeIdentify(it)
                }
            }
            18 -> {
                val presenter = captured as SsoPresenter
                val throwable4 = value as Throwable
                Timber.e(throwable4)
                presenter.view?.showError()
            }
            19 -> {
                val presenter = captured as CountryPickerPresenter
                val countries = value as List<CountryEntity>
                val COMPARATOR = CountryEntityComparator()
                // The list is sorted with CountryEntityComparator, then copied into a mutable list
                // so entries can be moved.
                val countryEntityList = countries.sortedWith(COMPARATOR).toMutableList()
                // US goes first and CA second, the rest stays sorted
                val elementUS = countryEntityList.firstOrNull { it.code == "US" }
                elementUS?.let {
                    countryEntityList.remove(it)
                    // For example, sorted [AR, CA, DE, US] becomes [US, AR, CA, DE] here, and the
                    // CA step below turns it into [US, CA, AR, DE]. If US is absent, CA lands
                    // second, after the first sorted entry.
                    countryEntityList.add(0, it)
                }
                val elementCA = countryEntityList.firstOrNull { it.code == "CA" }
                elementCA?.let {
                    countryEntityList.remove(it)
                    countryEntityList.add(1, it)
                }
                presenter.view?.setView(countryEntityList)
            }
            20 -> {
                val presenter = captured as MenuPresenter
                val throwable5 = value as Throwable
                // The failure goes to the events listener with a fixed label; no view is updated.
                presenter.embraceEventsListener.sendError(throwable5, "Get menu failure")
            }
            else -> {
                val emitter = captured as SingleEmitter<*>
                val throwable6 = value as Throwable
                Timber.e(throwable6)
                // The error is logged and then passed to the emitter, so the Single waiting on it
                // fails with the same throwable.
                emitter.onError(throwable6)
            }
        }
    }

    /**
     * Each constructor pairs its parameter type with the case in accept that casts captured back
     * to that type.
     */
    constructor(controller: StidController) {
        this.classId = 0
        this.captured = controller
    }

    constructor(cacheable: IAlRequestCacheable) {
        this.classId = 1
        this.captured = cacheable
    }

    constructor(service: AlRightsService) {
        this.classId = 2
        this.captured = service
    }

    constructor(presenter: GenericaPresenter) {
        this.classId = 3
        this.captured = presenter
    }

    constructor(repository: BaseCompaniesRepositoryImpl) {
        this.classId = 4
        this.captured = repository
    }

    constructor(repository: BaseHomeScreenContentRepositoryImpl) {
        this.classId = 5
        this.captured = repository
    }

    constructor(repository: BaseUserInfoRepositoryImpl) {
        this.classId = 6
        this.captured = repository
    }

    constructor(view: MobileAccessParentContract.View?) {
        this.classId = 7
        this.captured = view
    }

    constructor(presenter: InvitationCodePresenter) {
        this.classId = 8
        this.captured = presenter
    }

    constructor(action: Action) {
        this.classId = 9
        this.captured = action
    }

    constructor(sharedPreferences: SharedPreferences) {
        this.classId = 10
        this.captured = sharedPreferences
    }

    constructor(presenter: AmenitiesPresenter) {
        this.classId = 11
        this.captured = presenter
    }

    constructor(presenter: CommunityForumEmailPresenter) {
        this.classId = 12
        this.captured = presenter
    }

    constructor(presenter: CompanyDetailsPresenter) {
        this.classId = 13
        this.captured = presenter
    }

    constructor(presenter: FiltersPresenter) {
        this.classId = 14
        this.captured = presenter
    }

    constructor(presenter: SettingsPresenter) {
        this.classId = 15
        this.captured = presenter
    }

    constructor(presenter: SelectBuildingPresenter) {
        this.classId = 16
        this.captured = presenter
    }

    constructor(presenter: CreatePasswordPresenter) {
        this.classId = 17
        this.captured = presenter
    }

    constructor(presenter: SsoPresenter) {
        this.classId = 18
        this.captured = presenter
    }

    constructor(presenter: CountryPickerPresenter) {
        this.classId = 19
        this.captured = presenter
    }

    constructor(presenter: MenuPresenter) {
        this.classId = 20
        this.captured = presenter
    }

    /**
     * Case 21 has no branch of its own in accept and is handled by else.
     */
    constructor(emitter: SingleEmitter<*>) {
        this.classId = 21
        this.captured = emitter
    }
}
