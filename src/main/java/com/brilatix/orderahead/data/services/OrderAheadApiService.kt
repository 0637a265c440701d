/*
 * Retrofit declaration of the order-ahead endpoints, returning RxJava types: addAddress is the
 * only Completable, and every other call is a Single of its response wrapper. Paths are relative
 * to the Retrofit base URL, and each {name} segment is filled from the matching @Path argument.
 * Menu reads nest vendor, menu, category and item ids in that order, and the order calls add a
 * location query.
 */
package com.brilatix.orderahead.data.services

import com.brilatix.orderahead.data.entities.address.Address
import com.brilatix.orderahead.data.entities.address.AddressesResponse
import com.brilatix.orderahead.data.entities.category.CategoryResponse
import com.brilatix.orderahead.data.entities.company.CompaniesResponse
import com.brilatix.orderahead.data.entities.country.CountriesResponse
import com.brilatix.orderahead.data.entities.menu.MenuItemResponse
import com.brilatix.orderahead.data.entities.menuitem.MenuItemDetailsResponse
import com.brilatix.orderahead.data.entities.order.AddItemBody
import com.brilatix.orderahead.data.entities.order.OrderIdResponse
import com.brilatix.orderahead.data.entities.order.OrderItemsResponse
import com.brilatix.orderahead.data.entities.vendor.ProviderAuthUrlRequest
import com.brilatix.orderahead.data.entities.vendor.ProviderAuthUrlResponse
import com.brilatix.orderahead.data.entities.vendor.UIMetadataResponse
import com.brilatix.orderahead.data.entities.vendor.VendorResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The order-ahead REST calls. Vendor lists page through relative links ("api/<next>&order_type=<type>").
 */
interface OrderAheadApiService {
    @POST("api/order-ahead/addresses")
    fun addAddress(@Body address: Address): Completable

    @GET("api/order-ahead/users/{userUuid}/addresses")
    fun getAddresses(@Path("userUuid") userUuid: String): Single<AddressesResponse>

    @GET("api/order-ahead/countries")
    fun getCountries(): Single<CountriesResponse>

    /**
     * order_type goes in the query string, so getCompanies("pickup") requests
     * api/order-ahead/vendors?order_type=pickup, with the value URL-encoded by Retrofit.
     */
    @GET("api/order-ahead/vendors")
    fun getCompanies(@Query("order_type") orderType: String): Single<CompaniesResponse>

    @GET
    fun getNextPageCompanies(@Url url: String): Single<CompaniesResponse>

    @GET("api/order-ahead/vendors/{companyUuid}")
    fun getVendor(@Path("companyUuid") companyUuid: String?): Single<VendorResponse>

    @GET("api/order-ahead/vendors/{vendorUuid}/ui-metadata")
    fun getUIMetadata(@Path("vendorUuid") vendorUuid: String?): Single<UIMetadataResponse>

    /**
     * The vendor id travels in the path and, separately, as vendor_id in the serialized request
     * body.
     */
    @POST("api/order-ahead/vendors/{vendorUuid}/auth-url")
    fun getProviderAuthUrl(@Path("vendorUuid") vendorUuid: String?, @Body request: ProviderAuthUrlRequest): Single<ProviderAuthUrlResponse>

    @GET("api/order-ahead/vendors/{vendorUuid}/menus/{menuUuid}/categories")
    fun getCategories(@Path("vendorUuid") vendorUuid: String?, @Path("menuUuid") menuUuid: String?): Single<CategoryResponse>

    @GET("api/order-ahead/vendors/{vendorUuid}/menus/{menuUuid}/categories/{categoryUuid}")
    fun getMenu(@Path("vendorUuid") vendorUuid: String?, @Path("menuUuid") menuUuid: String?,
                @Path("categoryUuid") categoryUuid: String?): Single<MenuItemResponse>

    @GET("api/order-ahead/vendors/{vendorUuid}/menus/{menuUuid}/categories/{categoryUuid}/items/{itemUuid}")
    fun getMenuItemDetails(@Path("vendorUuid") vendorUuid: String?, @Path("menuUuid") menuUuid: String?,
                           @Path("categoryUuid") categoryUuid: String?, @Path("itemUuid") itemUuid: String?): Single<MenuItemDetailsResponse>

    @GET("api/order-ahead/vendors/{vendorUuid}/order")
    fun getOrderId(@Path("vendorUuid") vendorUuid: String?): Single<OrderIdResponse>

    @GET("api/order-ahead/orders/{orderUuid}")
    fun getOrderItems(@Path("orderUuid") orderUuid: String?, @Query("location") locationUuid: String?): Single<OrderItemsResponse>

    /**
     * Sends AddItemBody through the Retrofit converter as item_id and quantity. It answers with
     * the same OrderItemsResponse as getOrderItems, so toOrderItemsDataEntity maps both replies.
     */
    @POST("api/order-ahead/orders/{orderUuid}/items")
    fun addItemToOrder(@Path("orderUuid") orderUuid: String?, @Query("location") locationUuid: String?,
                       @Body body: AddItemBody): Single<OrderItemsResponse>
}
