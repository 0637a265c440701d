/*
 * Presenter for the take-action screen. It keeps a nullable view reference that bindView sets and
 * unbindView clears, and it loads localized strings into the view once the view is created. It
 * forwards the emergency options click to the router and builds a support email intent for the
 * view to send. Any call that reaches the view does nothing while no view is bound.
 */
package com.brilatix.zensarix.modules.action.presenter

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.zensarix.modules.action.contract.TakeActionContract

import javax.inject.Inject

class TakeActionPresenter @Inject constructor(
    private val router: TakeActionContract.Router,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    context: Context,
    private val localizationProvider: LocalizedStringsProvider
) : TakeActionContract.Presenter {

    private var view : TakeActionContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement TakeActionContract.View leaves the reference null, so
        // later view calls do nothing.
        this.view = view as? TakeActionContract.View
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let  {
            localizationProvider.getValues(localizationKeys) {
                // The view is read when the callback runs, so a view unbound before then receives
                // nothing.
                view?.setLocalization(it)
            }
        }
    }

    override fun onViewDestroyed() {

    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.localizationKeys)
    }

    override fun handleEmergencyOptionsClick() {
        router.navigateToEmergencyOptionsFragment()
    }

    override fun handleContactUsClick() {
       view?.run {
            val intent = Intent(Intent.ACTION_SENDTO)
            // ACTION_SENDTO with a mailto: URI limits handlers to email apps; the recipient goes
            // into EXTRA_EMAIL as a String array.
            intent.data = Uri.parse("mailto:")
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(defaultModuleCustomizationsProvider.getSupportEmail))
            localizationProvider.getValue("Support_subject"){
                intent.putExtra(Intent.EXTRA_SUBJECT, it)
            }
            sendMailToSupport(intent)
        }
    }
}
