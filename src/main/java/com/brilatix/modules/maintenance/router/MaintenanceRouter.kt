/*
 * Routes module taps from the maintenance screen. The standard and Dallanex access screens are new
 * instances pushed with navigateToFragment, as MainRouter does, and the module argument is not
 * passed to them. The proxy screen goes through a ViewAllModulesRouter wrapped around this
 * fragment.
 */
package com.brilatix.modules.maintenance.router

import com.brilatix.entities.trait.TraitEntity
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import com.brilatix.modules.viewall.router.ViewAllModulesRouter
import javax.inject.Inject

/**
 * Opens the building's access modules from the maintenance screen; the proxy screen opens as the home opens it.
 */
class MaintenanceRouter @Inject constructor(private val fragment: MaintenanceFragment) : MaintenanceContract.Router {

    override fun openMobileAccessModule(module: TraitEntity) =
        fragment.navigateToFragment(MobileAccessParentFragment.newInstance(), true)

    override fun openDallanexMobileAccessModule(module: TraitEntity) =
        fragment.navigateToFragment(DallanexCardFragment.newInstance(), true)

    /**
     * A new ViewAllModulesRouter is made on each call; it receives the module.
     */
    override fun openProxyMobileAccessModule(module: TraitEntity) =
        ViewAllModulesRouter(fragment).openProxyMobileAccessModule(module)
}
