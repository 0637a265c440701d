/*
 * Opens a vendor's main menu from the tab screen by company uuid, through the parent fragment's
 * navigation.
 */
package com.brilatix.orderahead.modules.parent.router

import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.view.OrderAheadParentFragment
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment
import javax.inject.Inject

/**
 * A vendor picked on a tab opens its main menu.
 */
class OrderAheadParentRouter @Inject constructor(private val fragment: OrderAheadParentFragment) : OrderAheadParentContract.Router {
    override fun openVendorMenu(companyEntity: CompanyEntity) {
        // Only the company's uuid travels to the main menu; the rest of the company entity stays
        // behind.
        fragment.navigateToFragment(MainMenuFragment.newInstance(companyEntity.uuid), true)
    }
}
