/*
 * Fetches the onboarding texts once the view exists and hands them to whichever view is bound when
 * the lookup answers.
 */
package com.brilatix.mobileaccess.modules._switch.presenter

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import javax.inject.Inject

/** The onboarding pages only need their texts. */
class MobileAccessSwitchPresenter @Inject constructor(
    private val localizationProvider: LocalizedStringsProvider
) : MobileAccessSwitchContract.Presenter {

    private var view: MobileAccessSwitchContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the switch contract binds as null, so every later call
        // becomes a no-op.
        this.view = view as? MobileAccessSwitchContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // A null key list skips the lookup, and the result is dropped if the view was unbound
        // meanwhile.
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }
}
