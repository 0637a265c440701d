/*
 * Drives the vendor menu screen from the fragment side. Launchers are registered in onCreate.
 * onViewCreated builds the list, hooks up the order button and the item-result listener, then asks
 * the presenter for the vendor and the order. The view methods keep the vendor, the last order and
 * where its last item came from, so later clicks can pass them back to the presenter. Localized
 * texts are stored first and read whenever the empty state or the order summary is drawn.
 */
package com.brilatix.orderahead.modules.mainmenu.view

import android.content.Context
import android.content.Intent
import android.graphics.ColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.setIconsColorFilter
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.showTitle
import com.brilatix.modules.home.view.`HomeFragment$$ExternalSyntheticLambda6`
import com.brilatix.modules.sso.view.SsoSignInFragmentResultCallback
import com.brilatix.orderahead.R
import com.brilatix.orderahead.databinding.FragmentOrderAheadMainMenuBinding
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.order.AddItemBodyEntity
import com.brilatix.orderahead.entities.order.OrderItemsDataEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.mainmenu.adapter.MenuListAdapter
import com.brilatix.orderahead.modules.mainmenu.contract.MainMenuContract
import com.brilatix.orderahead.modules.mainmenu.di.DaggerMainMenuComponent
import com.brilatix.orderahead.modules.mainmenu.presenter.MainMenuPresenter
import com.brilatix.orderahead.modules.mainmenu.presenter.MenuListItem
import com.brilatix.orderahead.modules.menu.view.MenuFragment
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment
import com.brilatix.orderahead.utils.extensions.toVendorCurrencyPrice

/**
 * A vendor's main menu: the vendor, its categories and the user's open order with it. An item picked on a
 * category's screen comes back here and is added to the order. A vendor that asks for its own login opens its
 * provider's page first and loads again when the user comes back.
 */
class MainMenuFragment : BaseToolbarFragment<MainMenuPresenter, MainMenuContract.View, FragmentOrderAheadMainMenuBinding>(),
    MainMenuContract.View {

    /**
     * Null when absent from the arguments. The same value is passed as the order id to loadOrder
     * and addItemToOrder.
     */
    private val vendorId: String? get() = arguments?.getString(ARGUMENT_VENDOR_ID)
    /**
     * Set by setVendorInfo; until then, category navigation and the order button pass null menu
     * data.
     */
    private var vendor: VendorEntity? = null
    private var order: OrderItemsDataEntity? = null

    /** Menu, category id and name of the item last added to the order. */
    private var orderSource: Triple<String?, String?, String?>? = null
    /**
     * Empty until setLocalization runs, so texts read before that come out null.
     */
    private var localization: Map<String, String> = emptyMap()
    private lateinit var adapter: MenuListAdapter
    private lateinit var authLauncher: ActivityResultLauncher<Intent>

    /** The delivery details screen's launcher: the address picked there goes to the presenter. */
    lateinit var activityResultLauncher: ActivityResultLauncher<Bundle>

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOrderAheadMainMenuBinding =
        FragmentOrderAheadMainMenuBinding::inflate

    override fun getViewForBind(): MainMenuContract.View = this

    override fun injectDependencies() {
        DaggerMainMenuComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both launchers are registered in onCreate because registerForActivityResult must run
        // before the fragment is started. The sign-in result itself is ignored: returning from the
        // provider always reloads the vendor.
        authLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            presenter.loadVendor(vendorId, authLauncher)
        }
        // Launches an intent with DELIVERY_DETAILS_ACTION that carries the input Bundle as extras.
        // The result is the returned intent's extras whatever the result code, or null when there
        // is no intent, and it goes to SsoSignInFragmentResultCallback.
        activityResultLauncher = registerForActivityResult(object : ActivityResultContract<Bundle, Bundle?>() {
            override fun createIntent(context: Context, input: Bundle) = Intent(DELIVERY_DETAILS_ACTION).putExtras(input)

            override fun parseResult(resultCode: Int, intent: Intent?): Bundle? = intent?.extras
        }, SsoSignInFragmentResultCallback(this)::onActivityResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.appbar.addOnOffsetChangedListener(`HomeFragment$$ExternalSyntheticLambda6`(this))
        // The adapter is created before super.onViewCreated, because setMenu reads this lateinit
        // field.
        adapter = MenuListAdapter { openCategory(it) }
        binding.categories.layoutManager = LinearLayoutManager(requireContext())
        binding.categories.adapter = adapter
        binding.order.setOnClickListener {
            // The menu id comes from the last added item, else from the vendor's first menu.
            // Category id and name stay null until an item has been added. For example, before any
            // addition, with menuIds [a, b], this passes a, null, null.
            presenter.handleStartOrder(order, orderSource?.first ?: vendor?.menuIds?.firstOrNull(), orderSource?.second, orderSource?.third)
        }
        // Listens on parentFragmentManager, where the menu item screen posts its result, and only
        // while this view lives, since the listener is tied to viewLifecycleOwner. A result
        // without an item is dropped, and a missing quantity counts as 1.
        parentFragmentManager.setFragmentResultListener(MenuItemFragment.RESULT_MENU_ITEM, viewLifecycleOwner) { _, result ->
            val item = result.getSerializableExtra(MenuItemEntity::class.java, MenuItemFragment.ARGUMENT_ITEM) ?: return@setFragmentResultListener
            presenter.addItemToOrder(
                vendorId,
                AddItemBodyEntity(item.id, result.getInt(MenuItemFragment.RESULT_QUANTITY, 1)),
                result.getString(MenuItemFragment.ARGUMENT_MENU_ID),
                result.getString(MenuFragment.ARGUMENT_CATEGORY_ID),
                result.getString(MenuFragment.ARGUMENT_CATEGORY_NAME)
            )
        }
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so coming back to a re-created view reloads both the vendor
        // and the order.
        presenter.loadVendor(vendorId, authLauncher)
        presenter.loadOrder(vendorId)
    }

    private fun openCategory(item: MenuListItem) {
        // The category always opens in the vendor's first menu. Before setVendorInfo, the vendor
        // and menu arguments are null.
        navigateToFragment(
            MenuFragment.newInstance(vendor, vendor?.menuIds?.firstOrNull(), vendor?.displayInfo?.title, item.category.id, item.category.displayInfo?.title),
            true
        )
    }

    /** The toolbar's icons take [filter]; null gives them back their own colours. */
    fun manageToolbarIconsColor(filter: ColorFilter?) {
        binding.toolbar.setIconsColorFilter(filter)
    }

    /** The vendor's name shows in the toolbar only while the app bar is collapsed. */
    fun manageToolbarTitleVisibility(visible: Boolean) {
        binding.toolbar.showTitle(if (visible) binding.title.text else null)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    override fun getLocalizationKeys(): List<String> = listOf(NO_MENU, VENDOR_ERROR, ORDER_SUMMARY)

    override fun setLocalization(localization: Map<String, String>) {
        this.localization = localization
    }

    override fun setVendorInfo(vendor: VendorEntity) {
        this.vendor = vendor
        binding.title.text = vendor.displayInfo?.title
    }

    override fun setMenu(items: List<MenuListItem>) {
        // An empty list shows the no-menu text; a non-empty one hides it.
        binding.empty.setVisible(items.isEmpty())
        binding.empty.text = localization[NO_MENU]
        adapter.submitList(items)
    }

    override fun showEmptyMenuView() {
        binding.empty.setVisible(true)
        binding.empty.text = localization[NO_MENU]
    }

    /**
     * Shares the empty view with the no-menu state, only with the error text.
     */
    override fun onVendorLoadingError() {
        binding.empty.setVisible(true)
        binding.empty.text = localization[VENDOR_ERROR]
    }

    override fun onOrderDataLoading() {
        // The button stays hidden until setOrderData finds at least one item.
        binding.order.setVisible(false)
    }

    /** The open order: its number of items and total, in the vendor's currency. */
    override fun setOrderData(data: OrderItemsDataEntity) {
        order = data
        // Null quantities count as 0: quantities 2, null and 1 give 3, and a count of 0 keeps the
        // button hidden.
        val count = data.items.orEmpty().sumOf { it.quantity ?: 0 }
        binding.order.setVisible(count > 0)
        // Fills {count} and {total} in the localized template. Without the template the text is
        // null, and a missing total shows as 0 in the order's currency.
        binding.order.text = localization[ORDER_SUMMARY]
            ?.replace("{count}", count.toString())
            ?.replace("{total}", (data.totalSummary?.total ?: 0).toVendorCurrencyPrice(requireContext(), data.totalSummary?.currencyType))
    }

    override fun setOrderData(data: OrderItemsDataEntity, menuId: String?, categoryId: String?, categoryName: String?) {
        // Kept for the order button, which passes this source when the order starts.
        orderSource = Triple(menuId, categoryId, categoryName)
        setOrderData(data)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val ARGUMENT_VENDOR_ID = "vendor_id"
        private const val DELIVERY_DETAILS_ACTION = "com.brilatix.orderahead.DELIVERY_DETAILS"
        private const val NO_MENU = "Order_Ahead_No_Menu"
        private const val VENDOR_ERROR = "Order_Ahead_Vendor_Error"
        private const val ORDER_SUMMARY = "Order_Ahead_Order_Summary"

        fun newInstance(vendorId: String?) = MainMenuFragment().apply { arguments = bundleOf(ARGUMENT_VENDOR_ID to vendorId) }
    }
}
