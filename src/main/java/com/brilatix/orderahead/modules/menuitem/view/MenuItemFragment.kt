/*
 * Shows one menu item's details and price, and returns the item to an earlier screen when the user
 * adds it to the order. It starts from the Bundle built with arguments() and passed to
 * newInstance. The add button stays disabled until the presenter delivers details through
 * setDetails, which then asks for the price. Adding posts a fragment result under RESULT_MENU_ITEM
 * to the parent fragment manager, carrying every original argument plus the item and a quantity of
 * 1. It then pops the back stack through the category screen. Loaded details, once present,
 * replace the argument item in that result.
 */
package com.brilatix.orderahead.modules.menuitem.view

import android.graphics.ColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getSerializableExtra
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setIconsColorFilter
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.showTitle
import com.brilatix.modules.home.view.`HomeFragment$$ExternalSyntheticLambda6`
import com.brilatix.orderahead.R
import com.brilatix.orderahead.databinding.FragmentOrderAheadMenuItemBinding
import com.brilatix.orderahead.entities.menuitem.MenuItemEntity
import com.brilatix.orderahead.entities.vendor.VendorEntity
import com.brilatix.orderahead.modules.menu.view.MenuFragment
import com.brilatix.orderahead.modules.menuitem.contract.MenuItemContract
import com.brilatix.orderahead.modules.menuitem.di.DaggerMenuItemComponent
import com.brilatix.orderahead.modules.menuitem.presenter.MenuItemPresenter
import com.brilatix.orderahead.utils.extensions.toVendorCurrencyPrice

/**
 * A menu item's details and price; "add to order" hands the item back to the vendor's main menu.
 */
class MenuItemFragment : BaseToolbarFragment<MenuItemPresenter, MenuItemContract.View, FragmentOrderAheadMenuItemBinding>(),
    MenuItemContract.View {

    private val vendor: VendorEntity? get() = arguments?.getSerializableExtra(VendorEntity::class.java, ARGUMENT_VENDOR)
    /**
     * item is what the caller passed in the arguments; the loaded version goes to details instead
     * and never back into the arguments.
     */
    private val item: MenuItemEntity? get() = arguments?.getSerializableExtra(MenuItemEntity::class.java, ARGUMENT_ITEM)
    /**
     * Null until setDetails runs; addToOrder falls back to the argument item while it is null.
     */
    private var details: MenuItemEntity? = null

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOrderAheadMenuItemBinding =
        FragmentOrderAheadMenuItemBinding::inflate

    override fun getViewForBind(): MenuItemContract.View = this

    override fun injectDependencies() {
        DaggerMenuItemComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.appbar.addOnOffsetChangedListener(`HomeFragment$$ExternalSyntheticLambda6`(this))
        // Disabled until setDetails enables it, so no result can be posted before details arrive.
        binding.addToOrder.isEnabled = false
        binding.addToOrder.setOnClickListener { addToOrder() }
        super.onViewCreated(view, savedInstanceState)
        // The load starts only after the base class's onViewCreated; the category id is read under
        // MenuFragment's key, which the category screen's launcher added to these arguments, and a
        // missing item gives a null item id.
        presenter.loadDetails(vendor?.companyUuid, arguments?.getString(ARGUMENT_MENU_ID),
            arguments?.getString(MenuFragment.ARGUMENT_CATEGORY_ID), item?.id)
    }

    /** The item goes back to the vendor's main menu, past the category's screen. */
    private fun addToOrder() {
        // Bundle(requireArguments()) copies the arguments, so the result also carries the vendor,
        // menu id and name and category id and name; requireArguments throws IllegalStateException
        // if the fragment has no arguments.
        parentFragmentManager.setFragmentResult(RESULT_MENU_ITEM, Bundle(requireArguments()).apply {
            // Written under ARGUMENT_ITEM, this overwrites the copied argument item with the
            // loaded details when there are any.
            putSerializable(ARGUMENT_ITEM, details ?: item)
            putInt(RESULT_QUANTITY, 1)
        })
        // With the inclusive flag the entry named after MenuFragment's class goes too, so a stack
        // of main menu, category and item becomes main menu; this relies on the category screen
        // having been added under that name.
        parentFragmentManager.popBackStack(MenuFragment::class.java.name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** The toolbar's icons take [filter]; null gives them back their own colours. */
    fun manageToolbarIconsColor(filter: ColorFilter?) {
        binding.toolbar.setIconsColorFilter(filter)
    }

    /** The item's name shows in the toolbar only while the app bar is collapsed. */
    fun manageToolbarTitleVisibility(visible: Boolean) {
        // Null clears the toolbar title; otherwise it shows whatever binding.title holds, which
        // setDetails fills.
        binding.toolbar.showTitle(if (visible) binding.title.text else null)
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    override fun getLocalizationKeys(): List<String> = emptyList()

    override fun setLocalization(localization: Map<String, String>) = Unit

    override fun setDetails(menuItem: MenuItemEntity) {
        details = menuItem
        // With no displayInfo, title and description are set to null and their views show no text.
        binding.title.text = menuItem.displayInfo?.title
        binding.description.text = menuItem.displayInfo?.description1
        (menuItem.displayInfo?.image2 ?: menuItem.displayInfo?.image1)?.let { image ->
            binding.image.setVisible(true)
            // Reached only when image2 or, failing that, image1 is non-null, so without either the
            // image view keeps its visibility; the corner radius dimension is truncated to whole
            // pixels by toInt.
            binding.image.loadImage(image, resources.getDimension(R.dimen.image_corners_radius).toInt(), R.drawable.loading_image_progress_medium)
        }
        binding.addToOrder.isEnabled = true
        // The price is asked for only once details are set; the answer arrives through setPrice.
        presenter.calculatePrice()
    }

    override fun setPrice(price: Int) {
        // A price of 0 or below hides the price view, though its text is still set on the next
        // line.
        binding.price.setVisible(price > 0)
        // toVendorCurrencyPrice divides by 100: 1250 with currency "USD" becomes a currency amount
        // of 12.50 in the device's first locale, and a null currency gives the plain number 12.50.
        binding.price.text = price.toVendorCurrencyPrice(requireContext(), vendor?.currency)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val ARGUMENT_VENDOR = "vendor"
        const val ARGUMENT_MENU_ID = "menu_id"
        const val ARGUMENT_MENU_NAME = "menu_name"
        /**
         * ARGUMENT_ITEM and RESULT_MENU_ITEM share one string value but name different things: a
         * key inside a Bundle, and the request key of the fragment result.
         */
        const val ARGUMENT_ITEM = "menu_item"
        const val RESULT_MENU_ITEM = "menu_item"
        const val RESULT_QUANTITY = "quantity"

        /**
         * The Bundle that MenuRouter launches; the category screen's launcher adds the category
         * keys before newInstance receives it.
         */
        fun arguments(vendor: VendorEntity?, menuId: String?, menuName: String?, item: MenuItemEntity) =
            bundleOf(ARGUMENT_VENDOR to vendor, ARGUMENT_MENU_ID to menuId, ARGUMENT_MENU_NAME to menuName, ARGUMENT_ITEM to item)

        fun newInstance(arguments: Bundle) = MenuItemFragment().apply { this.arguments = arguments }
    }
}
