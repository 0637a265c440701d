/*
 * Loads a vendor, its first menu's categories, an order and the user's delivery address for a menu
 * screen, and records analytics for starting orders and adding items. A bound view receives every
 * result, and each repository stream is subscribed without keeping its disposable, so a response
 * that arrives after unbindView is silently dropped. Vendor loading branches on a 403 response
 * into an external provider auth flow: it reads UI metadata, then an auth URL, then routes to the
 * auth screen. The loaded vendor and the selected address are kept as state and reused by the
 * tracking and delivery-details calls.
 */
package com.brilatix.orderahead.modules.mainmenu.presenter

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.google.gson.Gson
import com.brilatix.core.di.DefaultBuildingProvider
import com.brilatix.core.di.EmbraceEventsListener
import com.brilatix.core.di.TrackEventListener
import com.brilatix.core.entities.track.TrackEntity
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.orderahead.data.entities.ExternalAuthTokenNotFoundError
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlRequestEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda7
import com.brilatix.orderahead.services.OrderAheadRepository
import com.brilatix.orderahead.utils.extensions.toAddressEntity
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.HttpURLConnection
import javax.inject.Inject
import retrofit2.HttpException
import timber.log.Timber

/**
 * CheckResult is suppressed because every subscribe call here discards the Disposable it returns.
 */
@SuppressLint("CheckResult")
class MainMenuPresenter @Inject constructor(val router: MainMenuContract.Router,
                                            private val repository: OrderAheadRepository,
                                            private val embraceEventsListener: EmbraceEventsListener,
                                            private val localizationProvider: LocalizedStringsProvider,
                                            private val defaultBuildingProvider: DefaultBuildingProvider,
                                            private val sharedPreferences: SharedPreferences,
                                            private val trackEventListener: TrackEventListener) : MainMenuContract.Presenter {

    /**
     * Every use goes through ?., so results that land while no view is bound have no effect.
     */
    internal var view: MainMenuContract.View? = null
    /**
     * Set only when getVendor succeeds; handleStartOrder falls back to it when the order data it
     * is given has no vendor title or company id.
     */
    private var vendor: VendorEntity? = null
    /**
     * Filled by loadDefaultBuilding and by delivery-details results, then handed to the router as
     * the starting address.
     */
    var selectedAddress: AddressEntity? = null

    override fun handleAddressClick(activityResultLauncher: ActivityResultLauncher<Bundle>) {
        router.navigateToDeliveryDetails(selectedAddress, activityResultLauncher)
    }

    /**
     * The vendor parameter is order data, not a VendorEntity; when it is null, only the loaded
     * vendor supplies menu_name and vendor_id, and the other order fields go out as null.
     */
    override fun handleStartOrder(vendor: OrderItemsDataEntity?, menuId: String?, categoryId: String?, categoryName: String?) {
        val event =
            TrackEntity(
                TrackEventType.ORDER_AHEAD_ORDER_STARTED,
                mapOf(
                    "menu_id" to menuId,
                    "menu_name" to (vendor?.vendor?.displayInfo?.title ?: this.vendor?.displayInfo?.title),
                    "menu_category_id" to categoryId,
                    "menu_category" to categoryName,
                    "menu_item_id" to vendor?.items?.firstOrNull()?.id,
                    "menu_item_name" to vendor?.items?.firstOrNull()?.displayInfo?.title,
                    "menu_item_quantity" to vendor?.items?.firstOrNull()?.quantity,
                    "menu_status" to vendor?.status,
                    "transaction_currency" to vendor?.totalSummary?.currencyType,
                    "transaction_total" to vendor?.totalSummary?.total,
                    "vendor_id" to (vendor?.vendor?.companyId ?: this.vendor?.companyId),
                )
            )
        // Both handlers are empty, so a tracking failure is neither logged nor shown.
        trackEventListener.sendEvent(event).subscribe({}, {})
    }

    /**
     * Runs only as a side step of loadVendor, on success and on most failure paths, so an address
     * is available even when the vendor cannot be shown.
     */
    private fun loadDefaultBuilding() {
        defaultBuildingProvider.getDefaultBuilding
            .withDefaultProgressObserver(view)
            .subscribe(
                {
                    // An address saved as JSON under selected_address overrides the default
                    // building; the default building is used only when nothing is saved. This
                    // callback runs only after the default building itself loads.
                    selectedAddress = sharedPreferences.getString("selected_address", null)?.let { address ->
                        Gson().fromJson(
                            address,
                            AddressEntity::class.java
                        )
                    } ?: it.toAddressEntity()
                },
                {
                    // On failure selectedAddress keeps its previous value, which may be null.
                    embraceEventsListener.sendError(it, "Load default building failure")
                    Timber.e(it, "loadDefaultBuilding")
                })
    }

    override fun <ViewType : BaseView?> bindView(view: ViewType) {
        // The as? cast leaves view null when the bound object does not implement
        // MainMenuContract.View.
        this.view = view as? MainMenuContract.View?
    }

    override fun unbindView() {
        view = null
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        // A null key list skips the lookup entirely, so setLocalization is never called.
        localizationKeys?.let {
            localizationProvider.getValues(localizationKeys) { localization ->
                view?.setLocalization(localization)
            }
        }
    }

    override fun handleDeliveryDetailsResult(selectedAddress: AddressEntity?) {
        // A null result, such as a cancelled delivery-details screen, keeps the current address.
        selectedAddress?.let { this.selectedAddress = selectedAddress }
    }

    override fun loadVendor(vendorId: String?, authActivityResultLauncher: ActivityResultLauncher<Intent>) {
        repository.getVendor(vendorId)
            .withDefaultProgressObserver(view)
            .subscribe({ vendor ->
                loadDefaultBuilding()
                // Cached before the categories request, so tracking can use it while the menu is
                // still loading.
                this.vendor = vendor
                view?.setVendorInfo(vendor)
                // Only the first menu id is requested; a vendor with no menu ids shows its info
                // but never receives setMenu or the empty menu view.
                if (!vendor.menuIds.isNullOrEmpty()) {
                    repository.getCategories(vendor.companyUuid, vendor.menuIds?.first())
                        .withDefaultProgressObserver(view)
                        .subscribe({ categories ->
                            categories?.let {
                                // A null categories result leaves the menu unchanged.
                                val menuItems = mutableListOf<MenuListItem>()
                                menuItems.addAll(prepareMenuItems(vendor.companyUuid, it))
                                view?.setMenu(menuItems)
                            }
                        }, {
                            // A category failure shows the empty menu instead of a vendor error,
                            // because the vendor itself already loaded.
                            view?.showEmptyMenuView()
                            embraceEventsListener.sendError(it, "Load categories failure")
                        })
                }
            }, {
                // A missing external auth token means the vendor needs the provider's auth flow
                if(it is HttpException && it.code() == HttpURLConnection.HTTP_FORBIDDEN){
                    // The try only covers reading and parsing the error body with Moshi, which can
                    // throw IOException.
                    try {
                        // When the 403 has no error body, nothing further happens apart from the
                        // log at the end.
                        it.response()?.errorBody()?.source()?.let { source ->
                            val builder = Moshi.Builder().build()
                            val error = builder.adapter(ExternalAuthTokenNotFoundError::class.java).fromJson(source)
                            error?.let {
                                // Only this exact error code starts the provider auth flow; any
                                // other 403 body gets no view callback.
                                if(error.errorData?.code == "EXTERNAL_AUTH_TOKEN_NOT_FOUND"){
                                    // Metadata comes first because its successAuthUrl is part of
                                    // the auth URL request.
                                    repository.getUiMetadata(vendorId).withDefaultProgressObserver(view).subscribe({ uiMetadata ->
                                        val uiMetadataEntity = uiMetadata?.uiMetadata
                                        // This request has no progress observer, unlike the
                                        // metadata request around it.
                                        repository.getProviderAuthUrl(vendorId, ProviderAuthUrlRequestEntity(vendorId, uiMetadataEntity?.successAuthUrl)).subscribe({urlResponse ->
                                            router.navigateToExternalAuth(uiMetadata?.uiMetadata, urlResponse, authActivityResultLauncher)
                                        }, { urlError ->
                                            loadDefaultBuilding()
                                            // Each failure in the auth chain still loads the
                                            // default building and reports a vendor loading error,
                                            // the same as a plain vendor failure.
                                            embraceEventsListener.sendError(urlError, "Load provider auth url failure")
                                            view?.onVendorLoadingError()
                                        })
                                    }, { metadataError ->
                                        loadDefaultBuilding()
                                        embraceEventsListener.sendError(metadataError, "Load ui metadata failure")
                                        view?.onVendorLoadingError()
                                    })
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // Reading or parsing the error body can throw IOException; it is
                        // logged here and the view is told the vendor failed.
                        Timber.e(e, "handleGetVendorError.IOException")
                        // A parse failure does not load the default building, unlike the other
                        // failure paths.
                        view?.onVendorLoadingError()
                    }
                }
                else {
                    loadDefaultBuilding()
                    embraceEventsListener.sendError(it, "Load vendor failure")
                    view?.onVendorLoadingError()
                }
                // Logged for every vendor failure, whichever branch ran above.
                Timber.e(it, "handleGetVendorError")
            })
    }

    /**
     * The order id lookup must finish before its response can be passed, together with orderId, to
     * getOrderItems.
     */
    override fun loadOrder(orderId: String?) {
        // Uses onOrderDataLoading instead of the default progress observer, and a failure is only
        // reported, never shown in the view.
        repository.getOrderId(orderId)
            .flatMap { orderResponse -> repository.getOrderItems(orderResponse, orderId) }
            .doOnSubscribe { view?.onOrderDataLoading() }
            .subscribe(
                { view?.setOrderData(it) },
                { embraceEventsListener.sendError(it, "Load order id, items failure") }
            )
    }

    /**
     * On success the response is passed to a HomePresenterExternalSyntheticLambda7 built with this
     * presenter and the menu and category values, and then an item-added event is tracked.
     */
    override fun addItemToOrder(
        orderId: String?,
        addItemBody: AddItemBodyEntity,
        menuId: String?,
        categoryId: String?,
        categoryName: String?
    ) {
        // getOrderId receives the nullable orderId, while addItemToOrder receives an empty string
        // in place of null.
        repository.getOrderId(orderId)
            .flatMap { orderResponse -> repository.addItemToOrder(orderResponse, orderId ?: "", addItemBody) }
            .withDefaultProgressObserver(view)
            .subscribe(
                {
                    // Runs before the item-added event is built.
                    HomePresenterExternalSyntheticLambda7(this, menuId, categoryId, categoryName).accept(it)
                    val event =
                        TrackEntity(
                            TrackEventType.ORDER_AHEAD_ITEM_ADDED_TO_ORDER,
                            mapOf(
                                "menu_id" to menuId,
                                "menu_name" to it?.vendor?.displayInfo?.title,
                                "menu_category_id" to categoryId,
                                "menu_category" to categoryName,
                                "menu_item_id" to it?.items?.first()?.id,
                                "menu_item_name" to it?.items?.first()?.displayInfo?.title,
                                "menu_item_quantity" to it?.items?.first()?.quantity
                            )
                        )
                    // Tracking results are ignored, as in handleStartOrder.
                    trackEventListener.sendEvent(event).subscribe({}, {})
                },
                {
                    // The view is not told about a failed add; the error is only reported.
                    embraceEventsListener.sendError(it, "Add item to order failure")
                }
            )
    }

    override fun onViewCreated() {
        // Localization is loaded only when a view is already bound, because the keys come from
        // that view.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
        // do nothing
    }
}
