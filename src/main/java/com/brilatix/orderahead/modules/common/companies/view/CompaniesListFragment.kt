/*
 * Shows one order type's vendors as a paged list. The component picks the presenter from the type
 * that newInstance stores in the arguments. The fragment chooses the matching adapter, asks for
 * the next page when the list reaches its bottom, appends every page it receives, and shows an
 * empty-state text when told to.
 */
package com.brilatix.orderahead.modules.common.companies.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brilatix.core.modules.adapter.BaseAdapter
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.orderahead.data.entities.company.CompanyType
import com.brilatix.orderahead.databinding.FragmentOrderAheadCompaniesBinding
import com.brilatix.orderahead.entities.company.CompanyEntity
import com.brilatix.orderahead.modules.common.companies.adapter.CompanyAdapter
import com.brilatix.orderahead.modules.common.companies.contract.BaseCompaniesListContract
import com.brilatix.orderahead.modules.common.inpersoncompanies.adapter.InPersonCompanyAdapter
import com.brilatix.orderahead.modules.common.inpersoncompanies.contract.InPersonBaseCompaniesListContract
import com.brilatix.orderahead.modules.parent.OrderAheadParentCallback
import com.brilatix.orderahead.modules.parent.di.OrderAheadParentComponentProvider

/**
 * The vendors of one order type, a page of the order-ahead screen; the list loads the next page at its end.
 */
class CompaniesListFragment : BaseFragment<BaseCompaniesListContract.Presenter, InPersonBaseCompaniesListContract.View, FragmentOrderAheadCompaniesBinding>(),
    InPersonBaseCompaniesListContract.View {

    /**
     * Stored as the enum ordinal, so values() must keep the same order between writing and
     * reading. requireArguments throws if the fragment was not made by newInstance.
     */
    val companyType: CompanyType
        get() = CompanyType.values()[requireArguments().getInt(COMPANY_TYPE)]

    /**
     * Every page received so far, in arrival order; the shown code only appends to it.
     */
    private val companies = mutableListOf<CompanyEntity>()
    private lateinit var adapter: BaseAdapter<CompanyEntity>

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOrderAheadCompaniesBinding =
        FragmentOrderAheadCompaniesBinding::inflate

    override fun getViewForBind(): InPersonBaseCompaniesListContract.View = this

    override fun injectDependencies() {
        (requireActivity().applicationContext as OrderAheadParentComponentProvider).provideCompaniesListComponent(this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A parent that isn't an OrderAheadParentCallback turns the click into a no-op.
        val onClick = { company: CompanyEntity -> (parentFragment as? OrderAheadParentCallback)?.onCompanyClick(company, true); Unit }
        // The adapter is assigned before super.onViewCreated, because setLocalization and
        // setCompanies read this lateinit field and would throw if it were still unset.
        adapter = if (companyType == CompanyType.IN_PERSON) {
            InPersonCompanyAdapter(fontsProvider, colorsProvider, onClick)
        } else {
            CompanyAdapter(fontsProvider, colorsProvider, onClick)
        }
        binding.companies.layoutManager = LinearLayoutManager(requireContext())
        binding.companies.adapter = adapter
        binding.companies.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // canScrollVertically(1) is false once the bottom is reached, and onScrolled can
                // fire again there, so the presenter may get several next-page requests for one
                // end of the list.
                if (!recyclerView.canScrollVertically(1)) {
                    presenter.loadNextPageCompanies()
                }
            }
        })
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() {
    }

    override fun applyFonts() {
    }

    override fun getLocalizationKeys(): List<String> = listOf("Order_Ahead_In_App_Ordering", "Order_Ahead_No_Vendors")

    /**
     * InPersonCompanyAdapter is not a CompanyAdapter, so the in-person tab skips the in-app
     * ordering text and gets only the empty text.
     */
    override fun setLocalization(localization: Map<String, String>) {
        (adapter as? CompanyAdapter)?.inAppOrderingText = localization["Order_Ahead_In_App_Ordering"]
        binding.empty.text = localization["Order_Ahead_No_Vendors"]
    }

    override fun setCompanies(companies: List<CompanyEntity>) {
        this.companies.addAll(companies)
        // A copy is submitted so later appends to companies don't alter the list the adapter
        // already holds. For example, pages of 20 and then 5 give submitted lists of 20 and then
        // 25.
        adapter.submitList(this.companies.toList())
        binding.empty.setVisible(false)
    }

    override fun handleEmptyCompaniesList() {
        // Only shows the empty text; companies already on screen stay.
        binding.empty.setVisible(true)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val COMPANY_TYPE = "companyType"

        fun newInstance(companyType: CompanyType) = CompaniesListFragment().apply {
            arguments = Bundle().apply { putInt(COMPANY_TYPE, companyType.ordinal) }
        }
    }
}
