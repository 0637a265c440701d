/*
 * Moshi-bound request and response bodies for orders, with each @Json name giving the wire key.
 * Responses arrive wrapped in a data envelope. toOrderItemsDataEntity unwraps OrderItemsResponse
 * into the domain OrderItemsDataEntity, reusing the vendor and menu-item display-info mappers on
 * the way.
 */
package com.brilatix.orderahead.data.entities.order

import com.brilatix.orderahead.data.entities.menuitem.DisplayInfo
import com.brilatix.orderahead.data.entities.menuitem.toDomainEntity
import com.brilatix.orderahead.data.entities.vendor.Vendor
import com.brilatix.orderahead.entities.order.OrderItemEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.order.TotalSummaryEntity
import com.squareup.moshi.Json

data class AddItemBody(@Json(name = "item_id") val itemId: String?, @Json(name = "quantity") val quantity: Int)

data class OrderIdData(@Json(name = "order_id") val orderId: String?)

data class OrderIdResponse(@Json(name = "data") val data: OrderIdData?)

data class OrderItem(
    @Json(name = "id") val id: String?,
    @Json(name = "display_info") val displayInfo: DisplayInfo?,
    @Json(name = "quantity") val quantity: Int?
)

data class TotalSummary(@Json(name = "currency_type") val currencyType: String?, @Json(name = "total") val total: Int?)

data class OrderItemsData(
    @Json(name = "order_id") val orderId: String?,
    @Json(name = "vendor") val vendor: Vendor?,
    @Json(name = "items") val items: List<OrderItem>?,
    @Json(name = "status") val status: String?,
    @Json(name = "total_summary") val totalSummary: TotalSummary?
)

data class OrderItemsResponse(@Json(name = "data") val data: OrderItemsData?) {
    /**
     * A null envelope yields an entity whose five fields are all null, and a null item list stays
     * null rather than empty. Example: items [{id "a", display_info absent, quantity 2}] becomes
     * one OrderItemEntity("a", null, 2).
     */
    fun toOrderItemsDataEntity() = OrderItemsDataEntity(
        data?.orderId,
        data?.vendor?.toDomainEntity(),
        data?.items?.map { OrderItemEntity(it.id, it.displayInfo?.toDomainEntity(), it.quantity) },
        data?.status,
        data?.totalSummary?.let { TotalSummaryEntity(it.currencyType, it.total) }
    )
}
