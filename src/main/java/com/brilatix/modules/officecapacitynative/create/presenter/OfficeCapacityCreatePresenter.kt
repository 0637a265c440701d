/*
 * Presenter for the office-capacity create screen: it loads localized strings into a bound view,
 * then user info, office priorities and agreements, and submits a new office request. Control
 * starts at onViewCreated, which calls loadLocalization; only its callback calls loadData, so data
 * is fetched after strings are set. Submitting pairs the default building with the first
 * non-loading user-info result and sends one add request built from both plus the form fields. The
 * view reference is the only shared state, and each use goes through a safe call.
 */
package com.brilatix.modules.officecapacitynative.create.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.entities.officecapacity.AddOfficeRequestBodyEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.modules.officecapacitynative.create.contract.OfficeCapacityCreateContract
import com.brilatix.modules.officecapacitynative.create.router.OfficeCapacityCreateRouter
import com.brilatix.services.BuildingsPublicRepository
import com.brilatix.services.OfficeCapacityRepository
import com.brilatix.services.UserInfoRepository

import javax.inject.Inject

class OfficeCapacityCreatePresenter @Inject constructor(
    private val buildingsPublicRepository: BuildingsPublicRepository,
    private val userInfoRepository: UserInfoRepository,
    private val officeCapacityRepository: OfficeCapacityRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val router: OfficeCapacityCreateRouter
): OfficeCapacityCreateContract.Presenter {

    /**
     * Set by bindView and cleared by unbindView; results that arrive after unbinding are dropped
     * by the safe calls.
     */
    private var view: OfficeCapacityCreateContract.View? = null

    override fun onViewCreated() {
        // If no view is bound yet, the keys are null and loadLocalization returns early, so
        // neither strings nor data are loaded.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {}

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves this null instead of throwing.
        this.view = view as? OfficeCapacityCreateContract.View
    }

    override fun unbindView() { view = null }

    override fun handlePolicyDetailsClick(policyDetails: OfficeAgreementPolicyEntity) {
        router.openPolicyDetails(policyDetails)
    }

    override fun handleSubmitClick(
        date: String?,
        endDate: String?,
        comment: String?,
        count: Int?,
        purpose: String?,
        emails: List<String>?
    ) {
        // zipWith waits for one emission from each side; skipWhile drops Loading states, so the
        // building is paired with the first non-loading user resource, whose data may be null and
        // then yields a null companyUuid.
        buildingsPublicRepository
            .getDefaultBuilding()
            .toObservable()
            .zipWith(
                userInfoRepository.loadUserInfo().skipWhile { it is Resource.Loading },
                { building, user -> Pair(building, user.data) })
            .withDefaultProgressObserver(view)
            .flatMapSingle {
                // Called once per zipped pair, and the add request's result drives the success
                // dialog below.
                officeCapacityRepository.addOfficeRequest(
                    AddOfficeRequestBodyEntity(
                        it.second?.companyUuid,
                        it.first.uuid,
                        date,
                        endDate,
                        comment,
                        count,
                        purpose,
                        emails
                    )
                )
            }
            .subscribe(
                {
                    // This runs only after the add request emits. Errors are printed and shown.
                    view?.showSuccessfulDialog()
                },
                {
                    it.printStackTrace()
                    view?.showError()
                }
            )
    }

    override fun handleUrlClick(url: String, text: String?) {
        router.openUrl(url, text)
    }

    override fun loadData() {
        // Priorities and agreements are requested only after user info resolves, falling back to
        // an empty company uuid when data is missing; failures are only printed, and the view gets
        // no error.
        userInfoRepository.loadUserInfo().skipWhile { it is Resource.Loading }
            .withDefaultProgressObserver(view)
            .subscribe({ userInfo ->
                officeCapacityRepository.getOfficePriorities()
                    .zipWith(
                        officeCapacityRepository.getOfficeAgreements(userInfo.data?.companyUuid ?: ""),
                        { officePriorities, officeAgreements -> officePriorities to officeAgreements },
                    )
                    .withDefaultProgressObserver(view)
                    .subscribe({ result ->
                        view?.setData(
                            result.first,
                            result.second
                        )
                    }, { it.printStackTrace() })
            }, { it.printStackTrace() })
    }

    override fun loadLocalization(keys: List<String>?) {
        if (keys == null) { return }

        localizationProvider.getValues(keys) {
            view?.setLocalization(it)
            // Each localization callback triggers a fresh data load.
            loadData()
        }
    }
}
