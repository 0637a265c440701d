package com.brilatix.modules.maintenance.router

import com.brilatix.entities.trait.TraitEntity
import com.brilatix.mobileaccess.modules.dallanex.card.view.DallanexCardFragment
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens the building's access modules from the maintenance screen. The proxy screens (credential SDK) are not in the
 * build yet: that route is logged.
 */
class MaintenanceRouter @Inject constructor(private val fragment: MaintenanceFragment) : MaintenanceContract.Router {

    override fun openMobileAccessModule(module: TraitEntity) =
        fragment.navigateToFragment(MobileAccessParentFragment.newInstance(), true)

    override fun openDallanexMobileAccessModule(module: TraitEntity) =
        fragment.navigateToFragment(DallanexCardFragment.newInstance(), true)

    override fun openProxyMobileAccessModule(module: TraitEntity) = open("proxy mobile access", module)

    private fun open(screen: String, module: TraitEntity) {
        Timber.w("The %s screen (module %s) is not in the build", screen, module.uuid)
    }
}
