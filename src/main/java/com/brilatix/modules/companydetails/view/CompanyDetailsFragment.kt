package com.brilatix.modules.companydetails.view

import android.animation.AnimatorSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.databinding.FragmentCompanyDetailsBinding
import com.brilatix.entities.company.CompanyEntity
import com.brilatix.modules.companydetails.contract.CompanyDetailsContract
import com.brilatix.modules.companydetails.presenter.CompanyDetailsPresenter

/**
 * A company's details under a collapsing app bar.
 */
class CompanyDetailsFragment :
    BaseFragment<CompanyDetailsPresenter, CompanyDetailsContract.View, FragmentCompanyDetailsBinding>(),
    CompanyDetailsContract.View {

    /** The running initial scroll of the app bar, kept so that a later one cancels it. */
    var initialAnimation: AnimatorSet? = null

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentCompanyDetailsBinding =
        FragmentCompanyDetailsBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        presenter = CompanyDetailsPresenter()
    }

    override fun applyColors() = Unit

    override fun applyFonts() = Unit

    override fun getLocalizationKeys() = emptyList<String>()

    override fun setLocalization(texts: Map<String, String>) = Unit

    override fun setCompany(company: CompanyEntity) {
        binding.toolbar.title = company.name
        binding.companyName.text = company.name
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    override fun onDestroyView() {
        initialAnimation?.cancel()
        super.onDestroyView()
    }

    companion object
}
