package com.brilatix.modules.maintenance.router

import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.view.MaintenanceFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens the building's access modules from the maintenance screen. Their screens belong to the mobile-access part,
 * which is not in the build yet: until it is, each route is logged.
 */
class MaintenanceRouter @Inject constructor(private val fragment: MaintenanceFragment) : MaintenanceContract.Router {

    override fun openMobileAccessModule(module: TraitEntity) = open("mobile access", module)

    override fun openDallanexMobileAccessModule(module: TraitEntity) = open("Dallanex mobile access", module)

    override fun openProxyMobileAccessModule(module: TraitEntity) = open("proxy mobile access", module)

    private fun open(screen: String, module: TraitEntity) {
        Timber.w("The %s screen (module %s) is not in the build", screen, module.uuid)
    }
}
