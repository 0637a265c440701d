package com.brilatix.orderahead.modules.parent.router

import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import timber.log.Timber
import javax.inject.Inject

/**
 * The vendor's main menu screen has no fragment in the build yet: until it has, the route is logged.
 */
class OrderAheadParentRouter @Inject constructor(private val fragment: OrderAheadParentFragment) : OrderAheadParentContract.Router {
    override fun openVendorMenu(companyEntity: CompanyEntity) {
        Timber.w("The main menu screen of vendor %s is not in the build", companyEntity.uuid)
    }
}
