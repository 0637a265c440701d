/*
 * Contract of a vendor's main menu screen. The presenter loads the vendor, its menu and the open
 * order, and adds items to that order. The view shows what comes back, including loading and error
 * states. The router leaves the screen for delivery details or a provider's sign-in page, each
 * through a launcher the fragment registered.
 */
package com.brilatix.orderahead.modules.mainmenu.contract

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.ProviderAuthUrlEntity
import com.brilatix.orderahead.entities.vendor.UIMetadataEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.presenter.MenuListItem

interface MainMenuContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>
        fun setLocalization(localization: Map<String, String>)
        fun setVendorInfo(vendor: VendorEntity)
        fun setMenu(items: List<MenuListItem>)
        fun showEmptyMenuView()
        fun onVendorLoadingError()
        /**
         * Called while order data is being fetched, before setOrderData; the fragment hides its
         * order button meanwhile.
         */
        fun onOrderDataLoading()
        fun setOrderData(data: OrderItemsDataEntity)

        /** The order after an item of [categoryName] was added from menu [menuId]: starting it reports them. */
        fun setOrderData(data: OrderItemsDataEntity, menuId: String?, categoryId: String?, categoryName: String?)
    }

    interface Presenter : BasePresenter {
        fun handleAddressClick(activityResultLauncher: ActivityResultLauncher<Bundle>)
        fun handleStartOrder(vendor: OrderItemsDataEntity?, menuId: String?, categoryId: String?, categoryName: String?)
        fun handleDeliveryDetailsResult(selectedAddress: AddressEntity?)
        /**
         * The launcher opens a provider sign-in when the vendor requires it. The fragment calls
         * loadVendor again from that launcher's result.
         */
        fun loadVendor(vendorId: String?, authActivityResultLauncher: ActivityResultLauncher<Intent>)
        fun loadOrder(orderId: String?)
        /**
         * menuId, categoryId and categoryName travel with the item so the view can later start the
         * order from the same place.
         */
        fun addItemToOrder(orderId: String?, addItemBody: AddItemBodyEntity, menuId: String?, categoryId: String?, categoryName: String?)
    }

    interface Router {
        fun navigateToDeliveryDetails(selectedAddress: AddressEntity?, activityResultLauncher: ActivityResultLauncher<Bundle>)
        fun navigateToExternalAuth(uiMetadata: UIMetadataEntity?, authUrl: ProviderAuthUrlEntity, launcher: ActivityResultLauncher<Intent>)
        fun navigateToAuth(url: String?, successAuthUrl: String?, launcher: ActivityResultLauncher<*>?)
    }
}
