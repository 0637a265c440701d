/*
 * Drives the emergency options screen. When the view is created, it loads localized texts for the
 * view's keys. It asks the view to request location permissions only when neither fine nor coarse
 * location is granted. A tap on the action builds an emergency call from string resources and
 * hands it to the SDK singleton. The view is held only between bindView and unbindView, and every
 * call to it is null-safe, so callbacks that arrive after unbinding are dropped.
 */
package com.brilatix.zensarix.modules.emergencyoptions.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.emergencyoptions.contract.EmergencyOptionsContract
import com.brilatix.zensarix.modules.reports.presenter.ReportsPresenterExternalSyntheticLambda0
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.tip.EmergencyCall
import javax.inject.Inject

class EmergencyOptionsPresenter @Inject constructor(val context: Context,
    val embraceEventsListener: EmbraceEventsListener,
    val localizationProvider: LocalizedStringsProvider): EmergencyOptionsContract.Presenter {

    private var view: EmergencyOptionsContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves view null, so every later view call
        // does nothing.
        this.view = view as? EmergencyOptionsContract.View
    }

    override fun handleEmergencyClick() {

        val call = EmergencyCall.Builder()
        val emergencyNumber = context.getString(R.string.emergency_options_number)

        call.setMessage(context.getString(R.string.emergency_options_calling)).setNumber(emergencyNumber).setTipTypeId(13).setTrack(true)
        // The success callback is empty. On failure, the error is passed to a
        // ReportsPresenterExternalSyntheticLambda0 built around this presenter.
        ZensaRixSDK.getInstance().makeCall(call.build(), {}, { ReportsPresenterExternalSyntheticLambda0(this).call(it) })
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let {
            // The result arrives in a callback, possibly after unbindView, when the null view
            // drops it.
            localizationProvider.getValues(it) {
                view?.setLocalization(it)
            }
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
        // The request fires only when both checks fail. With coarse granted and fine denied, the
        // condition is false and nothing is asked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED) {
                view?.requestPermissions()
        }
    }

    override fun onViewDestroyed() {

    }

    override fun unbindView() {
        this.view = null
    }
}
