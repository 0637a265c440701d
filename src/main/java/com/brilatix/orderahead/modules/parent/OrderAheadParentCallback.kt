package com.brilatix.orderahead.modules.parent

import com.brilatix.orderahead.entities.company.CompanyEntity

/**
 * What the vendor lists of the tabs tell the order-ahead screen that holds them.
 */
interface OrderAheadParentCallback {
    fun onCompanyClick(companyEntity: CompanyEntity, selected: Boolean)
}
