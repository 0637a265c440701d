/*
 * The data operations of order-ahead, gathered in one interface: listing companies, loading a
 * vendor with its menus, categories and item details, the user's addresses and the countries, and
 * a vendor's order with its items. Every call is a one-shot RxJava stream: a Single for reads and
 * additions that return data, and a Completable, with no value, for saving an address. Most uuid
 * parameters are nullable, so an implementation decides how a missing id is handled.
 */
package com.brilatix.orderahead.services

import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.category.CategoryEntity
import com.brilatix.orderahead.entities.company.CompaniesEntity
import com.brilatix.orderahead.entities.country.CountryEntity
import com.brilatix.orderahead.entities.menu.MenuEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemDetailsResponseEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlRequestEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataResponseEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import io.reactivex.Completable
import io.reactivex.Single

interface OrderAheadRepository {
    fun addAddress(address: AddressEntity): Completable
    /**
     * Replies with the same OrderItemsDataEntity type that getOrderItems returns.
     */
    fun addItemToOrder(orderUuid: String?, locationUuid: String?, addItemBody: AddItemBodyEntity): Single<OrderItemsDataEntity>
    fun getAddresses(userUuid: String): Single<List<AddressEntity>>
    fun getCategories(vendorUuid: String?, menuUuid: String?): Single<List<CategoryEntity>>
    fun getCompanies(companyType: CompanyType): Single<CompaniesEntity>
    fun getCountries(): Single<List<CountryEntity>>
    /**
     * Menus are keyed by three nullable uuids: vendor, location and menu.
     */
    fun getMenu(vendorUuid: String?, locationUuid: String?, menuUuid: String?): Single<List<MenuEntity>>
    fun getMenuItemDetails(vendorUuid: String?, locationUuid: String?, menuUuid: String?, menuItemUuid: String?): Single<MenuItemDetailsResponseEntity>
    /**
     * Pages by a URL string instead of by company type or a page number.
     */
    fun getNextPageCompanies(companiesNextPageUrl: String): Single<CompaniesEntity>
    /**
     * The Single itself may carry a null order id, so a successful call does not promise an id.
     */
    fun getOrderId(vendorUuid: String?): Single<String?>
    fun getOrderItems(orderUuid: String?, userUuid: String?): Single<OrderItemsDataEntity>
    fun getUiMetadata(vendorUuid: String?): Single<UIMetadataResponseEntity>
    fun getVendor(companyUuid: String?): Single<VendorEntity>
    fun getProviderAuthUrl(vendorUuid: String?, requestEntity: ProviderAuthUrlRequestEntity): Single<ProviderAuthUrlEntity>
}
