/*
 * Wraps each call of the injected API service in an RxJava chain that subscribes on the io
 * scheduler and delivers results on the Android main thread. Every method passes its arguments to
 * the service, converting domain input with toDataEntity where needed, and then sets both
 * schedulers. All but addAddress then convert the response into domain entities. Because those
 * conversions come after observeOn, they run on the main thread.
 */
package com.brilatix.orderahead.data.repositories

import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.data.services.OrderAheadApiService
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlRequestEntity
import com.brilatix.orderahead.services.OrderAheadRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The service arrives through the Inject constructor and is the class's only state, so calls are
 * independent and can run in any order.
 */
class OrderAheadRepositoryImpl @Inject constructor(
        private val apiService: OrderAheadApiService
) : OrderAheadRepository {

    /**
     * Only the input address is converted; the service result passes through unchanged.
     */
    override fun addAddress(address: AddressEntity) =
            apiService.addAddress(address.toDataEntity())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    /**
     * Both the body and the response are converted, and the response uses the same
     * toOrderItemsDataEntity conversion as getOrderItems.
     */
    override fun addItemToOrder(orderUuid: String?, locationUuid: String?,
                                addItemBody: AddItemBodyEntity) =
            apiService.addItemToOrder(orderUuid, locationUuid, addItemBody.toDataEntity())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toOrderItemsDataEntity() }

    /**
     * The flatMap with Single.just emits the same list a map would. If the service call fails, the
     * conversion is skipped and the subscriber gets the error.
     */
    override fun getAddresses(userUuid: String) =
            apiService.getAddresses(userUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { Single.just(it.toAddressEntityList()) }

    override fun getCategories(vendorUuid: String?, menuUuid: String?) =
            apiService.getCategories(vendorUuid, menuUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toCategoryEntityList() }

    /**
     * The service receives the enum's typeName string, not the enum itself.
     */
    override fun getCompanies(companyType:CompanyType) =
            apiService.getCompanies(companyType.typeName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toDomainEntity() }

    override fun getCountries() =
            apiService.getCountries()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.items.toCountryEntityList() }

    override fun getMenu(vendorUuid: String?, locationUuid: String?, menuUuid: String?) =
            apiService.getMenu(vendorUuid, locationUuid, menuUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toMenuItemEntityResponse() }

    override fun getMenuItemDetails(vendorUuid: String?, locationUuid: String?, menuUuid: String?, menuItemUuid: String?) =
            apiService.getMenuItemDetails(vendorUuid, locationUuid, menuUuid, menuItemUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toMenuItemDetailsResponseEntity() }

    override fun getNextPageCompanies(companiesNextPageUrl: String) =
            apiService.getNextPageCompanies(companiesNextPageUrl)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toDomainEntity() }

    /**
     * Emits only the order id from the nullable data. Under RxJava 2, a mapper that returns null
     * ends the stream with a NullPointerException instead of emitting. So a missing data or
     * orderId reaches the subscriber as an error.
     */
    override fun getOrderId(vendorUuid: String?) =
            apiService.getOrderId(vendorUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.data?.orderId }

    override fun getOrderItems(orderUuid: String?, userUuid: String?) =
            apiService.getOrderItems(orderUuid, userUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toOrderItemsDataEntity() }

    override fun getUiMetadata(vendorUuid: String?) =
            apiService.getUIMetadata(vendorUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toUIMetadataResponseEntity() }

    override fun getVendor(companyUuid: String?) =
            apiService.getVendor(companyUuid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { it.toVendorEntity() }

    /**
     * The request entity is converted before the call and the response after it, on the main
     * thread.
     */
    override fun getProviderAuthUrl(
        vendorUuid: String?,
        requestEntity: ProviderAuthUrlRequestEntity
    ) =
        apiService.getProviderAuthUrl(vendorUuid, requestEntity.toDataEntity())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.toProviderAuthUrlResponseEntity() }
}
