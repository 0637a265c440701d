/*
 * Shows a title above a swipeable pager of order-ahead pages, one page per name in the string list
 * passed in the fragment arguments. Dependencies come from a component built by the application
 * object, and page clicks on a company reach the presenter through the callback interface.
 * setLocalization fills the title and the tab labels from a localization map. onViewCreated builds
 * the adapter and, when there is more than one page, links the tab strip to the pager so that each
 * label is read from tabNames.
 */
package com.brilatix.orderahead.modules.parent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayoutMediator
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.R
import com.brilatix.orderahead.data.entities.Tabs
import com.brilatix.orderahead.databinding.FragmentOrderAheadParentBinding
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.parent.OrderAheadParentCallback
import com.brilatix.orderahead.modules.parent.adapter.ViewPagerAdapter
import com.brilatix.orderahead.modules.parent.contract.OrderAheadParentContract
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponentProvider
import com.brilatix.orderahead.modules.parent.presenter.OrderAheadParentPresenter

class OrderAheadParentFragment : BaseToolbarFragment<OrderAheadParentPresenter, OrderAheadParentContract.View, FragmentOrderAheadParentBinding>(),
    OrderAheadParentContract.View, OrderAheadParentCallback {

    /**
     * Filled by setLocalization with one entry per page, in orderAheadTabs order, and null until
     * then; an entry is null when its key is missing from the map or the tab name is not
     * recognised.
     */
    private var tabNames: List<String?>? = null
    lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Keys whose translations are expected in setLocalization; the header text is used only when
     * no title argument is given.
     */
    override fun getLocalizationKeys(): List<String?> {
        return listOf(
            "Order_Ahead_Dashboard_Header",
            "Order_Ahead_Tab1",
            "Order_Ahead_Tab2",
            "Order_Ahead_Tab3"
        )
    }

    override fun getToolbarId(): Int {
        return R.id.toolbar
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOrderAheadParentBinding {
        return FragmentOrderAheadParentBinding::inflate
    }

    override fun getViewForBind(): OrderAheadParentContract.View{return this }

    override fun applyFonts() {
        applyToViews(fontsProvider.getTitleFont(), binding.title)
    }

    override fun applyColors() {
    }

    override fun hideLoading() {
        // Posted to the UI thread so this can be called from any thread; nothing happens when the
        // fragment is detached and activity is null.
        activity?.runOnUiThread { showActivityProgress(false) }
    }

    override fun showLoading() {
        activity?.runOnUiThread { showActivityProgress(true) }
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getBackIconResId(): Int {
        return R.drawable.ic_back
    }

    override fun onCompanyClick(companyEntity: CompanyEntity, selected: Boolean) {
        presenter.handleVendorClick(companyEntity, selected)
    }

    /**
     * Lazy, so the activity is only needed when injectDependencies first reads it; the cast throws
     * if the application object does not implement the provider interface.
     */
    private val component by lazy {
        (requireActivity().applicationContext as OrderAheadParentComponentProvider)
            .provideOrderAheadParentComponent(this)
    }

    companion object {
        private const val TITLE = "title"
        private const val AVAILABLE_TABS = "availableTabs"
        /**
         * The bundle should carry the available-tabs string list and may carry a title; without
         * the list, orderAheadTabs is empty and the pager has no pages.
         */
        fun newInstance(bundle: Bundle? = null): OrderAheadParentFragment {
            val orderAheadParentFragment = OrderAheadParentFragment()
            orderAheadParentFragment.arguments = bundle
            return orderAheadParentFragment
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
       viewPagerAdapter = ViewPagerAdapter(
            this,
            orderAheadTabs
        )
        binding.viewPager.adapter = viewPagerAdapter
        // With exactly one page the tab strip is hidden and no mediator is attached; with zero
        // pages the mediator is still attached but produces no tabs.
        if (orderAheadTabs.size == 1) {
            binding.tabs.setVisible(false)
        } else {
            // The strategy reads tabNames when tabs are configured, so labels appear only if
            // setLocalization has already run; position indexes tabNames, which has the same size
            // as orderAheadTabs once it is set.
            TabLayoutMediator(
                binding.tabs,
                binding.viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                    tab.text = tabNames?.get(position)
                }).attach()
        }
    }

    override fun setLocalization(localization: Map<String, String?>) {
        binding.title.text =
            (if (arguments?.getString(TITLE).isNullOrBlank()) {
                localization["Order_Ahead_Dashboard_Header"]
            } else {
                arguments?.getString(TITLE)
            })
        // Names follow the pages' order. Pick-up is shown with the Tab2 key and delivery with Tab1.
        tabNames = orderAheadTabs.map { tab ->
            when (tab) {
                Tabs.PICK_UP_TAB.tabName -> localization["Order_Ahead_Tab2"]
                Tabs.DELIVERY_TAB.tabName -> localization["Order_Ahead_Tab1"]
                else -> localization["Order_Ahead_Tab3"].takeIf { tab == Tabs.IN_PERSON_TAB.tabName }
            }
        }
    }

    /**
     * Read again from the arguments on every access, so the adapter and the tab names see the same
     * list; a missing argument yields a new empty list.
     */
    val orderAheadTabs: ArrayList<String>
        get() = arguments?.getStringArrayList(AVAILABLE_TABS) ?: ArrayList()
}
