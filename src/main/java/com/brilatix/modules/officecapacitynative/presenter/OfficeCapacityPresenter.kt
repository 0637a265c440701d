/*
 * Drives the office capacity screen by loading data from the repositories and pushing it into a
 * view that is bound with bindView and cleared with unbindView. loadData pairs the default
 * building with whether the loaded user has a company UUID. It then loads the status labels and
 * the spaces capacity load for the chosen date, and if the user has a company it also loads the
 * user's requests, the attendance agreement and the policies. The date from the last loadData call
 * is kept and passed to the router when the create click is handled, and other clicks are passed
 * straight on to the router.
 */
package com.brilatix.modules.officecapacitynative.presenter

import co.rallaro.sdk.services.DiagnosticClientConsumer
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.data.repository.Resource
import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.entities.officecapacity.GetOfficeRequestEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.userinfo.UserInfoEntity
import com.brilatix.entities.officecapacity.OfficeReservationsMetaEntity
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.router.OfficeCapacityRouter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.OfficeCapacityRepository
import com.brilatix.services.UserInfoRepository
import io.reactivex.Completable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Optional
import javax.inject.Inject

class OfficeCapacityPresenter @Inject constructor(
        val buildingsPublicRepository: BuildingsPublicRepository,
        val userInfoRepository: UserInfoRepository,
        val officeCapacityRepository: OfficeCapacityRepository,
        val localizationProvider: LocalizedStringsProvider,
        val router: OfficeCapacityRouter
) : OfficeCapacityContract.Presenter {

    companion object {
        const val ATTENDANCE_AGREEMENT_TYPE_POLICY = "policy"
    }

    /**
     * Nullable so that results arriving after unbindView reach no view, because every view call
     * goes through a safe call.
     */
    var view: OfficeCapacityContract.View? = null
    /**
     * Holds the current time until loadData replaces it, so a create click before any load uses
     * the moment the presenter was built.
     */
    var date: Date = Date()

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // Safe cast: a view that does not implement the contract leaves this null, and every later
        // view update then does nothing.
        this.view = view as? OfficeCapacityContract.View
    }

    override fun handleCreateClick(alias: String?) {
        router.goToCreateRequest(alias, date)
    }

    override fun handlePolicyDetailsClick(policyDetails: OfficeAgreementPolicyEntity) {
        router.openPolicyDetails(policyDetails)
    }

    override fun handleUrlClick(url: String, title: String?) {
        router.openUrl(url, title)
    }

    override fun loadData(date: Date) {
        view?.showLoading()
        this.date = date

        // zipWith pairs each building emission with the next user emission after the Loading
        // states are skipped. A user whose data or companyUuid is null gives false, and one with a
        // companyUuid gives true. That value becomes the entity's second argument, which is read
        // back as isAttendanceEnabled.
        buildingsPublicRepository.getDefaultBuilding().toObservable()
                .zipWith(
                        // Attendance is for a user who belongs to a company.
                        userInfoRepository.loadUserInfo().skipWhile { it is Resource.Loading }.map { it.data?.companyUuid != null },
                        BiFunction<BuildingEntity, Boolean, OfficeReservationsMetaEntity> { building, isPolicyEnabled ->
                            return@BiFunction OfficeReservationsMetaEntity(building.isOfficeCapacityModuleEnabled, isPolicyEnabled)
                        }
                )
                .subscribe(
                        { metaEntity ->
                            view?.setCapacityModuleEnabled(metaEntity.isCapacityModuleEnabled)

                            // Only the labels (the second component) are shown, then they are
                            // swapped for the date. The capacity load is requested only after the
                            // status call succeeds, so a failed status call skips it.
                            val capacityModuleRequest = officeCapacityRepository.getReservationDateStatus(date)
                                    .map { (_, labels) -> labels }
                                    .doOnSuccess { view?.setStatusLabels(it) }
                                    .map { date }
                                    .flatMap { officeCapacityRepository.getSpacesCapacityLoad(it) }
                                    .doOnSuccess { view?.setSpacesCapacityLoad(it) }
                                    .ignoreElement()

                            // Only users with a company take this branch, so only they get
                            // requests, the agreement and the policies.
                            if (metaEntity.isAttendanceEnabled) {
                                loadRequests(date)
                                // The agreement is fetched first, then the policies, and the two
                                // are paired. The view is updated only once both have succeeded.
                                val attendanceAgreementRequest = officeCapacityRepository.attendanceAgreement
                                        .flatMap { attendanceAgreement ->
                                            return@flatMap officeCapacityRepository.getPolicies(metaEntity.isAttendanceEnabled)
                                                    .map { Pair(attendanceAgreement, it) }
                                        }
                                        .doOnSuccess { pair ->
                                            view?.setAttendanceAgreement(pair.first)
                                            view?.setAttendanceModuleEnabled(true)
                                            // Only entries whose type is exactly "policy" reach
                                            // the view, and other types are dropped.
                                            view?.setPolicies(pair.second.filter { it.type == ATTENDANCE_AGREEMENT_TYPE_POLICY })
                                        }
                                        .ignoreElement()

                                // merge runs both chains together and completes when both do. The
                                // first error from either chain ends it and goes to the error
                                // handler below.
                                Completable.merge(listOf(capacityModuleRequest, attendanceAgreementRequest))
                            } else {
                                capacityModuleRequest
                            }.subscribe({ view?.hideLoading() },{
                                // Any failure in the capacity or attendance chains ends in this
                                // dialog, not only a missing company.
                                view?.hideLoading()
                                view?.showCompanyNotAssociatedDialog()
                                Timber.e(it, "Can't office requests metadata")
                            })
                        },
                        OfficeCapacityErrorConsumer(this, 0)
                )
    }

    /** The user's requests of the day in the default building, then the rest of the list's data (classId 9, 10). */
    fun loadRequests(date: Date) {
        // The user is wrapped in Optional because RxJava cannot emit null. With no user data, the
        // request carries a null company UUID and a null user UUID. The date is formatted as
        // yyyy-MM-dd with Locale.US, so the digits do not depend on the device locale.
        buildingsPublicRepository.getDefaultBuilding().toObservable()
                .zipWith(
                        userInfoRepository.loadUserInfo().skipWhile { it is Resource.Loading }.map { Optional.ofNullable(it.data) },
                        BiFunction<BuildingEntity, Optional<UserInfoEntity>, GetOfficeRequestEntity> { building, user ->
                            GetOfficeRequestEntity(user.orElse(null)?.companyUuid, building.uuid,
                                    SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date), user.orElse(null)?.uuid)
                        }
                )
                .subscribe({ request ->
                    officeCapacityRepository.getOfficeRequestsMetadata(request)
                            .subscribe(DiagnosticClientConsumer(this, request, date), OfficeCapacityErrorConsumer(this, 1))
                }, OfficeCapacityErrorConsumer(this, 0))
    }

    /**
     * Null keys request nothing, so no localization reaches the view.
     */
    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let {
            localizationProvider.getValues(it) { localizedValues ->
                view?.setLocalization(localizedValues)
            }
        }
    }

    override fun onViewCreated() {
        // If no view is bound yet, the keys are null and no localization is loaded.
        loadLocalization(view?.localizationKeys)
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewDestroyed() {
    }
}
