/*
 * Shows one category of a vendor's menu as a list of items and forwards an item tap to the
 * presenter. Everything it needs (vendor, menu id and name, category id and name) lives in the
 * fragment arguments set by newInstance, and the getters read it again on every access.
 * onViewCreated builds the adapter and list first, lets the base class run its setup, then asks
 * the presenter to load the menu. Results come back through handleMenus or setMenuItems, and both
 * end in the adapter. The item launcher adds this category's id and name to the item screen's
 * arguments before that screen is created.
 */
package com.brilatix.orderahead.modules.menu.view

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.modules.view.fragments.FragmentNavigator
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.orderahead.R
import com.brilatix.orderahead.databinding.FragmentOrderAheadMenuBinding
import com.brilatix.orderahead.entities.menu.MenuEntity
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.common.launcher.ScreenLauncher
import com.brilatix.orderahead.modules.menu.adapter.MenuItemAdapter
import com.brilatix.orderahead.modules.menu.contract.MenuContract
import com.brilatix.orderahead.modules.menu.di.DaggerMenuComponent
import com.brilatix.orderahead.modules.menu.presenter.MenuPresenter
import com.brilatix.orderahead.modules.menuitem.view.MenuItemFragment

/**
 * A category of a vendor's menu and its items; an item opens its own screen.
 */
class MenuFragment : BaseToolbarFragment<MenuPresenter, MenuContract.View, FragmentOrderAheadMenuBinding>(), MenuContract.View {

    val vendorEntity: VendorEntity? get() = arguments?.getSerializableExtra(VendorEntity::class.java, ARGUMENT_VENDOR)
    /**
     * The menu id and name use MenuItemFragment's keys, so the same key names carry over into the
     * item screen's arguments.
     */
    private val menuId: String? get() = arguments?.getString(MenuItemFragment.ARGUMENT_MENU_ID)
    private val menuName: String? get() = arguments?.getString(MenuItemFragment.ARGUMENT_MENU_NAME)
    /**
     * The category id and name are also written into the item screen's arguments by itemLauncher,
     * under these same keys.
     */
    val categoryId: String? get() = arguments?.getString(ARGUMENT_CATEGORY_ID)
    val categoryName: String? get() = arguments?.getString(ARGUMENT_CATEGORY_NAME)

    /**
     * Set in onViewCreated; calling setMenuItems or handleMenus before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: MenuItemAdapter

    /** Told of an item added to the order from this category, with the menu and category it came from. */
    var addedDataCallback: AddedDataCallback? = null

    /**
     * A fun interface, so a lambda can stand in for it; each call describes one added item: the
     * item, its quantity, its addons and the menu and category it came from.
     */
    fun interface AddedDataCallback {
        fun onMenuItemDataAdded(
            menuItem: MenuItemEntity?,
            quantity: Int?,
            addons: ArrayList<Parcelable>?,
            menuId: String?,
            categoryId: String?,
            categoryName: String?
        )
    }

    /** Opens an item's screen; the item's result names this category too. */
    private val itemLauncher = ScreenLauncher({ activity as? FragmentNavigator }) { arguments ->
        MenuItemFragment.newInstance(arguments.apply {
            // The lambda's own arguments parameter shadows the fragment's arguments property, yet
            // categoryId and categoryName still read the fragment's, since their getters are
            // declared on the class.
            putString(ARGUMENT_CATEGORY_ID, categoryId)
            putString(ARGUMENT_CATEGORY_NAME, categoryName)
        })
    }

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOrderAheadMenuBinding = FragmentOrderAheadMenuBinding::inflate

    override fun getViewForBind(): MenuContract.View = this

    override fun injectDependencies() {
        // A new component is built on each call from the application's app-wide component; the as
        // cast throws ClassCastException if the application is of another type.
        DaggerMenuComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The click lambda reads vendorEntity, menuId and menuName at tap time and passes
        // itemLauncher along, so the presenter can hand it to the router's openMenuItem, which
        // needs a launcher.
        adapter = MenuItemAdapter(fontsProvider, colorsProvider, vendorEntity) { item ->
            presenter.handleMenuItemClick(vendorEntity, menuId, menuName, item, itemLauncher)
        }
        binding.items.layoutManager = LinearLayoutManager(requireContext())
        binding.items.adapter = adapter
        binding.title.text = categoryName
        // The adapter, layout manager and title are set before the base class's onViewCreated, and
        // the load starts only after it, so results always find the adapter already set.
        super.onViewCreated(view, savedInstanceState)
        // The vendor's companyUuid goes in as the vendor id; a missing vendor argument makes it
        // null here instead of failing.
        presenter.loadMenu(vendorEntity?.companyUuid, menuName, menuId, categoryId, categoryName)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(localization: Map<String, String>) = Unit

    /**
     * Items of all returned menus are joined, in menu order, into one flat list; for example menus
     * of 2 and 3 items give a list of 5, the first menu's items first, and no menus give an empty
     * list.
     */
    override fun handleMenus(menus: List<MenuEntity>) {
        setMenuItems(menus.flatMap { it.items })
    }

    override fun setMenuItems(items: List<MenuItemEntity>) {
        adapter.submitList(items)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val ARGUMENT_VENDOR = "vendor"
        /**
         * MenuItemFragment reads the category id back under this key when it loads the item's
         * details.
         */
        const val ARGUMENT_CATEGORY_ID = "category_id"
        const val ARGUMENT_CATEGORY_NAME = "category_name"

        fun newInstance(vendor: VendorEntity?, menuId: String?, menuName: String?, categoryId: String?, categoryName: String?) =
            MenuFragment().apply {
                // bundleOf keeps null values as they are, so each getter above can still return
                // null after newInstance.
                arguments = bundleOf(
                    ARGUMENT_VENDOR to vendor,
                    MenuItemFragment.ARGUMENT_MENU_ID to menuId,
                    MenuItemFragment.ARGUMENT_MENU_NAME to menuName,
                    ARGUMENT_CATEGORY_ID to categoryId,
                    ARGUMENT_CATEGORY_NAME to categoryName
                )
            }
    }
}
