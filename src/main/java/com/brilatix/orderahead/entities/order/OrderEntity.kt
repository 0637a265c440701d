/*
 * Domain order types. OrderItemsResponse.toOrderItemsDataEntity builds the last three, and
 * AddItemBodyEntity maps back to the wire AddItemBody by copying itemId and quantity. quantity is
 * required when adding but may be null on a returned order item.
 */
package com.brilatix.orderahead.entities.order

import com.brilatix.orderahead.data.entities.order.AddItemBody
import com.brilatix.orderahead.entities.menuitem.MenuItemDisplayInfoEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity

data class AddItemBodyEntity(val itemId: String?, val quantity: Int) {
    fun toDataEntity() = AddItemBody(itemId, quantity)
}

data class OrderItemEntity(val id: String?, val displayInfo: MenuItemDisplayInfoEntity?, val quantity: Int?)

data class TotalSummaryEntity(val currencyType: String?, val total: Int?)

data class OrderItemsDataEntity(
    val orderId: String?,
    val vendor: VendorEntity?,
    val items: List<OrderItemEntity>?,
    val status: String?,
    val totalSummary: TotalSummaryEntity?
)
