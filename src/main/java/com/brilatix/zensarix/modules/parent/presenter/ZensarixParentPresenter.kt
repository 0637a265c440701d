/*
 * Drives the Safety screen. When the view is created it loads localized strings and tells the view
 * it can start the SDK. initSdk then creates a ZensaRix SDK session, looks up the default
 * building's organization and passes its numeric external id to the SDK. Success flows through
 * setOrganization and scheduleInUIThread to the view on the main thread, while failures hide
 * loading and usually show the not-found dialog. Every view call is a safe call, so callbacks
 * arriving after unbindView do nothing. Two disposable containers hold the subscriptions until
 * onViewDestroyed.
 */
package com.brilatix.zensarix.modules.parent.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher

import com.brilatix.core.data.repository.Status
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.data.di.ZensarixKeysProvider
import com.brilatix.zensarix.data.organizations.entities.Organization
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.services.OrganizationRepository
import com.dorralio.livesafesdk.auth.ZensaRixAuth
import com.dorralio.livesafesdk.base.ZensaRixSDK

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action

import javax.inject.Inject

import timber.log.Timber

class ZensarixParentPresenter @Inject constructor(
    private val context: Context,
    val router: ZensarixParentContract.Router,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val organizationRepository: OrganizationRepository,
    private val localizationProvider: LocalizedStringsProvider,
    private val zensarixKeysProvider: ZensarixKeysProvider
) : ZensarixParentContract.Presenter {

    /**
     * Set by bindView only when the view implements the contract view; otherwise it stays null and
     * all view calls are skipped.
     */
    private var view: ZensarixParentContract.View? = null

    /**
     * Disposed rather than cleared in onViewDestroyed, so anything added by scheduleInUIThread
     * afterwards is disposed at once.
     */
    private val updateNavigationStateDisposable = CompositeDisposable()
    private val organizationDisposables = CompositeDisposable()
    /**
     * Holds the last organization returned with SUCCESS or ERROR status. handleReportIncidentClick
     * does nothing while it is null.
     */
    private var currentOrganization: Organization? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? ZensarixParentContract.View
    }

    override fun unbindView() {
        this.view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        view?.onViewReadyToInitSdk()
    }

    override fun onViewDestroyed() {
        updateNavigationStateDisposable.dispose()
        // Clearing disposes pending building and organization lookups but leaves the container
        // usable.
        organizationDisposables.clear()
    }

    override fun handleReportIncidentClick() {
        currentOrganization?.let { router.navigateToReportIncidentClick(it) }
    }

    override fun handleZensarixActivityResult(result: ActivityResult) {
        // Leaving the SDK's registration without finishing it leaves the Safety screen too.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled result closes the screen; any other result code is ignored.
            router.finish()
        }
    }

    override fun initSdk(activityLauncher: ActivityResultLauncher<Intent>) {
        view?.showLoading()

        // Resolves the organization of the default building and hands its id to the ZensaRix SDK
        val setOrganizationClosure = {
            organizationDisposables.add(defaultBuildingUuidProvider.getDefaultBuildingUuid.subscribe({ buildingUuid ->
                buildingUuid?.let {
                    organizationDisposables.add(organizationRepository.getOrganizationByBuildingUuid(buildingUuid)
                        .subscribe({ organization ->
                            when (organization.status) {
                                // An ERROR result still has its data used. Other statuses are
                                // ignored without touching the view, so the loading indicator
                                // stays.
                                Status.SUCCESS, Status.ERROR -> {
                                    currentOrganization = organization.data
                                    // An external id of "42" becomes 42L. A missing organization,
                                    // a null id or non-numeric text such as "abc" leads to the
                                    // not-found dialog.
                                    organization.data?.externalId?.toLongOrNull()?.let { externalId ->
                                        setOrganization(externalId) {
                                            // The view update runs only after setOrganization
                                            // succeeds, and it is moved onto the main thread
                                            // first.
                                            scheduleInUIThread {
                                                view?.onOrganizationSet(activityLauncher)
                                            }
                                        }
                                    } ?: run {
                                        view?.hideLoading()
                                        view?.showNotFoundOrganizationDialog()
                                    }
                                }
                                else -> {}
                            }
                        }, { throwable ->
                            view?.hideLoading()
                            view?.showNotFoundOrganizationDialog()
                            Timber.e(throwable)
                        }))
                } ?: run {
                    view?.hideLoading()
                    view?.showNotFoundOrganizationDialog()
                }
            }, { throwable ->
                view?.hideLoading()
                view?.showNotFoundOrganizationDialog()
                Timber.e(throwable, "setOrganization failed - not found default building")
            }))
        }

        Timber.d("Are zensarix keys valid: ${zensarixKeysProvider.areKeysValid}")
        // Without valid keys no SDK instance is created and the dialog is shown directly.
        if (zensarixKeysProvider.areKeysValid) {
            ZensaRixSDK.create(
                context,
                ZensaRixAuth(zensarixKeysProvider.key, zensarixKeysProvider.secretKey)
            )

            // A session failure only hides loading; no dialog is shown on this path.
            ZensaRixSDK.getInstance().startSession({
                setOrganizationClosure()
            }, { throwable ->
                Timber.e(throwable)
                view?.hideLoading()
            }, null)
        } else {
            view?.hideLoading()
            view?.showNotFoundOrganizationDialog()
        }
    }

    private fun setOrganization(organizationId: Long, successCallback: () -> Unit) {
        // Loading is hidden on both outcomes. On failure successCallback is skipped, so
        // onOrganizationSet never fires.
        ZensaRixSDK.getInstance().setOrganization(organizationId,
            {
                Timber.d("setOrganization success")
                view?.hideLoading()
                successCallback()
            },
            { throwable ->
                Timber.e(throwable)
                view?.hideLoading()
            }
        )
    }

    // Runs the action on the main thread, tied to the presenter's lifecycle
    private fun scheduleInUIThread(action: Action) {
        // An already-completed Completable observed on the main scheduler runs action on a later
        // main-loop pass. Once the container is disposed, new subscriptions are disposed as they
        // are added.
        updateNavigationStateDisposable.add(
            Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, { Timber.e(it) })
        )
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // A null key list skips the request. Results go to whichever view is bound when getValues
        // calls back.
        localizationKeys?.apply {
            localizationProvider.getValues(this) {
                view?.setLocalization(it)
            }
        }
    }
}
