/*
 * Implements the maintenance View. The presenter fills the title and message through the two
 * localization keys and hands over modules, which MaintenanceModuleAdapter lists. A tap sends the
 * module and this fragment's arguments to the presenter.
 */
package com.brilatix.modules.maintenance.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.primarycolorprovider.PrimaryColorProvider
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentMaintenanceBinding
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.maintenance.adapter.MaintenanceModuleAdapter
import com.brilatix.modules.maintenance.contract.MaintenanceContract
import com.brilatix.modules.maintenance.di.DaggerMaintenanceComponent
import com.brilatix.modules.maintenance.presenter.MaintenancePresenter

/**
 * Shown alone while the app is in maintenance: a notice, and the building's access modules, which still work.
 */
class MaintenanceFragment : BaseFragment<MaintenancePresenter, MaintenanceContract.View, FragmentMaintenanceBinding>(),
    MaintenanceContract.View {

    private val component by lazy {
        DaggerMaintenanceComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Made on first access in onViewCreated; the primary colour is read from shared preferences
     * once, so later changes do not reach existing rows.
     */
    private val adapter by lazy {
        MaintenanceModuleAdapter(
            { presenter.handleModuleClick(it, arguments) },
            PrimaryColorProvider().getPrimaryColor(sharedPreferences, requireContext()),
            fontsProvider
        )
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentMaintenanceBinding =
        FragmentMaintenanceBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is set before the base class's onViewCreated runs, so anything that setup
        // leads to finds the list ready.
        binding.modules.adapter = adapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun applyColors() = Unit

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.title)
        fontsProvider.bodyFont.applyToViews(binding.message)
    }

    override fun getLocalizationKeys() = listOf(KEY_TITLE, KEY_MESSAGE)

    override fun setLocalization(texts: Map<String, String>) {
        // A missing key sets the text to null, leaving the view empty.
        binding.title.text = texts[KEY_TITLE]
        binding.message.text = texts[KEY_MESSAGE]
    }

    override fun setModules(modules: MutableList<TraitEntity>?, hasCustomZendeskEmail: Boolean) {
        // Null is shown as an empty list, and the list view is hidden for null or empty; for
        // example, one module shows it.
        adapter.submitList(modules.orEmpty())
        binding.modules.setVisible(!modules.isNullOrEmpty())
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val KEY_TITLE = "maintenance_title"
        private const val KEY_MESSAGE = "maintenance_message"

        fun newInstance() = MaintenanceFragment()
    }
}
