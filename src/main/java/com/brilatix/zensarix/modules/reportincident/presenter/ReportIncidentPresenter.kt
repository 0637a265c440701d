/*
 * Drives the incident report screen. On view creation it requests localized strings and, if
 * neither location permission is granted, asks the view to request them. Tip types are read from
 * the SDK organization only once a session has started. Tapping a tip type routes to the submit
 * flow, and the security button places an emergency call through the SDK. The view is nullable
 * between bindView and unbindView, so view updates after unbinding do nothing.
 */
package com.brilatix.zensarix.modules.reportincident.presenter

import android.Manifest
import android.content.Context

import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.isPermissionGranted
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.reportincident.contract.ReportIncidentContract
import com.brilatix.zensarix.modules.reports.presenter.ReportsPresenterExternalSyntheticLambda0
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.tip.EmergencyCall
import com.dorralio.livesafesdk.tip.TipType

import javax.inject.Inject

import timber.log.Timber

class ReportIncidentPresenter @Inject constructor(
    val context: Context,
    private val router: ReportIncidentContract.Router,
    val embraceEventsListener: EmbraceEventsListener,
    private val localizationProvider: LocalizedStringsProvider
) : ReportIncidentContract.Presenter {

    private var view: ReportIncidentContract.View? = null

    override fun <T : BaseView> bindView(view: T) {
        // A view that does not implement the contract is stored as null, which silently disables
        // every view update.
        this.view = view as? ReportIncidentContract.View
    }

    override fun handleCallSecurityClick(phoneNumber: String) {
        // The call uses whatever dialingText holds when the builder runs, so the localized text
        // replaces this resource string only if the provider's callback has already run by then.
        var dialingText = context.getString(R.string.calling)
        localizationProvider.getValue("Message_calling") {
            dialingText = it
        }

        // A successful call is only logged; any error is passed to the lambda wrapper built around
        // this presenter.
        ZensaRixSDK.getInstance().makeCall(EmergencyCall.Builder()
            .setMessage(dialingText)
            .setNumber(phoneNumber)
            .setTipTypeId(14)
            .setTrack(true)
            .build(),
            {
                Timber.i("Called success")
            },
            { ReportsPresenterExternalSyntheticLambda0(this).call(it) })
    }

    override fun handleTipTypeClick(tipType: TipType) {
        router.navigateToSubmitTip(tipType)
    }

    override fun loadLocalization(localizedKeys: List<String>?) {
        // A null key list skips the lookup, so the view's localization is left as it was.
        localizedKeys?.let { localization ->
            localizationProvider.getValues(localization) { localizedValues ->
                view?.setLocalization(localizedValues)
            }
        }
    }

    override fun loadTipTypes() {
        // Without a started session, setTipTypes is never called.
        if (ZensaRixSDK.isSessionStarted()) {
            val tipTypes = ZensaRixSDK.getInstance().organization.tipTypes
            view?.setTipTypes(tipTypes)
        }
    }

    override fun onViewCreated() {
        view?.localizationKeys.also { loadLocalization(it) }

        // The request is made only when both permissions are missing; either fine or coarse
        // location is enough.
        if (!context.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
            !context.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            view?.requestLocationPermissions()
        }
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewDestroyed() {
        // do nothing
    }
}
