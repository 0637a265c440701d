/*
 * Routes activity and permission results for several unrelated screens through one
 * ActivityResultCallback. Each public constructor records a case number and its target fragment.
 * onActivityResult switches on that number and casts both the fragment and the untyped result.
 * Because the result type differs by case, each registration must use a contract that delivers
 * what its case casts to. That is an ActivityResult for cases 0, 2 and 6, a permission Map for 1,
 * a Boolean for 3 and 4, and a Bundle for the rest. Any other type throws ClassCastException.
 */
package com.brilatix.modules.sso.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.app.AlertDialog
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.zensarix.modules.emergencyoptions.view.EmergencyOptionsFragment
import com.brilatix.zensarix.modules.parent.view.ZensarixParentFragment
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.parent.view.MobileAccessParentFragment
import com.brilatix.modules.discover.presenter.DiscoverPresenter
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.filters.adapter.FilterOption
import com.brilatix.modules.farms.view.FarmsDialogFragment
import com.brilatix.orderahead.entities.address.AddressEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter as DeliveryPresenter
import com.brilatix.orderahead.modules.mainmenu.view.MainMenuFragment as DeliveryFragment
import com.brilatix.orderahead.modules.menu.view.MenuFragment

class SsoSignInFragmentResultCallback : ActivityResultCallback<Any?> {
constructor(fragment: EmergencyOptionsFragment) : this(1, fragment)
constructor(fragment: ZensarixParentFragment) : this(2, fragment)
constructor(fragment: CardFragment) : this(3, fragment)
    constructor(fragment: MobileAccessParentFragment) : this(4, fragment)
    constructor(fragment: DiscoverFragment) : this(5, fragment)
    constructor(fragment: FarmsDialogFragment) : this(6, fragment)
    constructor(fragment: SsoSignInFragment) : this(0, fragment)
    constructor(fragment: DeliveryFragment) : this(7, fragment)
    constructor(fragment: MenuFragment) : this(8, fragment)

    // Selects which of the handlers below runs for the stored target
    private var methodCase: Int
    /**
     * Its real type is fixed by the constructor together with methodCase.
     */
    private val fragmentReference: Any

    override fun onActivityResult(result: Any?) {
        when (methodCase) {
            0 -> {
                val fragment = fragmentReference as SsoSignInFragment
                // Only RESULT_OK with a "full_redirect_url" extra reaches handleRedirectUrl; any
                // other outcome does nothing.
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data: Intent? = activityResult.data
                    val redirectUrl = data?.getStringExtra("full_redirect_url")
                    redirectUrl?.let {
                        fragment.handleRedirectUrl(it, fragment.needCreateAccount)
                    }
                }
            }
            1 -> {
                val fragment = fragmentReference as EmergencyOptionsFragment
                @Suppress("UNCHECKED_CAST")
                val permissionResults = result as Map<String?, Boolean?>
                // A permission missing from the map gives null, not false, so it does not count as
                // denied.
                val isPermissionDeniedAccessCoarseLocation =
                    permissionResults[Manifest.permission.ACCESS_COARSE_LOCATION] == false
                val isPermissionDeniedAccessFineLocation =
                    permissionResults[Manifest.permission.ACCESS_FINE_LOCATION] == false
                // The dialog appears only when both coarse and fine location were refused;
                // granting either one is enough.
                if (isPermissionDeniedAccessCoarseLocation && isPermissionDeniedAccessFineLocation) {
                    AlertDialog.Builder(fragment.requireContext())
                        .setTitle(fragment.localizedStrings?.get("Permission_denied_title"))
                        .setMessage(fragment.localizedStrings?.get("Permisiion_denied_call_description"))
                        .setNeutralButton(fragment.localizedStrings?.get("OK")) { dialog, _ -> dialog.dismiss() }
                        .setCancelable(false)
                        .show()
                }
            }
            2 -> {
                val fragment = fragmentReference as ZensarixParentFragment
                // A cancelled result finishes the host activity; other result codes are ignored.
                if ((result as ActivityResult).resultCode == Activity.RESULT_CANCELED) {
                    fragment.requireActivity().finish()
                }
            }
            3 -> {
                val fragment = fragmentReference as CardFragment
                val isGranted = result as Boolean
                // The permission callback runs only on grant; a denial does nothing here.
                if (isGranted) {
                    fragment.permissionCallback?.invoke()
                }
            }
            4 -> {
                val fragment = fragmentReference as MobileAccessParentFragment
                val isGranted = result as Boolean
                // The presenter is told the outcome in both branches; a denial also shows a short
                // toast.
                if (isGranted) {
                    fragment.presenter.locationPermissionAllowed(true)
                } else {
                    fragment.presenter.locationPermissionAllowed(false)

                    Toast.makeText(
                        fragment.activity,
                        fragment.localizedStrings?.get("mobile_access_screen_mobile_access_screen_location_denied"),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            5 -> {
                val fragment = fragmentReference as DiscoverFragment
                (fragment.presenter as DiscoverPresenter).handleSelectedFilters(
                    (result as Bundle?)?.getParcelableArrayList<FilterOption>("selected_filter_categories")?.toList(),
                    result?.getParcelableArrayList<FilterOption>("selected_filter_content_types")?.toList()
                )
            }
            6 -> {
                val fragment = fragmentReference as FarmsDialogFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    activityResult.data?.let {
                        // -1 is passed when the extra is missing.
                        fragment.handleSelectedFarmPosition(it.getIntExtra("selected_farm_position", -1))
                    }
                }
            }
            7 -> {
                val fragment = fragmentReference as DeliveryFragment
                (fragment.presenter as DeliveryPresenter).handleDeliveryDetailsResult(
                    (result as Bundle?)?.getSerializableExtra(
                        AddressEntity::class.java,
                        "selected_address"
                    )
                )
            }
            else -> {
                val fragment = fragmentReference as MenuFragment
                // The as? cast gives null when the entry is absent or of another type.
                val menuItem = (result as Bundle?)?.getSerializable("menu_item") as? MenuItemEntity
                // Null when the Bundle is null; Bundle.getInt returns 0 for a missing key.
                val quantity = result?.getInt("menu_item_quantity")
                // Nothing happens when addedDataCallback is null.
                fragment.addedDataCallback?.onMenuItemDataAdded(
                    menuItem,
                    quantity,
                    result?.getParcelableArrayList("menu_item_addons"),
                    fragment.vendorEntity?.menuIds?.first(),
                    fragment.categoryId,
                    fragment.categoryName
                )
            }
        }
    }

    /**
     * Private so that only the typed constructors can set the case number.
     */
    private constructor(methodCase: Int, fragmentReference: Any) {
        this.methodCase = methodCase
        this.fragmentReference = fragmentReference
    }
}
