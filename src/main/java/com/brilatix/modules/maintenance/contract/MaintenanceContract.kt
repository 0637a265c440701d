/*
 * Contract for the maintenance screen. The presenter loads data and fills the View with localized
 * texts and modules; the View reports module taps with deep link data; the Router opens the three
 * kinds of access module. MaintenanceFragment is the View and MaintenanceRouter the Router.
 */
package com.brilatix.modules.maintenance.contract

import android.os.Bundle
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.trait.TraitEntity

interface MaintenanceContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        fun setModules(modules: MutableList<TraitEntity>?, hasCustomZendeskEmail: Boolean)
    }

    interface Presenter : BasePresenter {
        fun handleModuleClick(module: TraitEntity, deepLinkData: Bundle?)

        fun loadData()
    }

    interface Router {
        fun openMobileAccessModule(module: TraitEntity)

        fun openDallanexMobileAccessModule(module: TraitEntity)

        fun openProxyMobileAccessModule(module: TraitEntity)
    }
}
