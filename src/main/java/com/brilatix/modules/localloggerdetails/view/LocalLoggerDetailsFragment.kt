/*
 * Shows the log lines of the SDK named in the fragment's arguments, linking an injected presenter
 * to a toolbar layout. onCreate hands the presenter the lower-cased name before any view exists.
 * onViewCreated titles the screen with the name as given and wires the export button. When the
 * presenter calls setListAdapter, a new adapter is filled from the presenter's entries with nulls
 * removed, and a tapped row asks the presenter to show its dialog.
 */
package com.brilatix.modules.localloggerdetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.databinding.FragmentLocalLoggerDetailsBinding
import com.brilatix.modules.localloggerdetails.adapter.LocalLoggerDetailsAdapter
import com.brilatix.modules.localloggerdetails.contract.LocalLoggerDetailsContract
import com.brilatix.modules.localloggerdetails.di.DaggerLocalLoggerDetailsComponent
import com.brilatix.modules.localloggerdetails.presenter.LocalLoggerDetailsPresenter

/**
 * The log lines of one SDK (or of all), oldest first; a line opens in full, and the export button shares them as a
 * text file.
 */
class LocalLoggerDetailsFragment :
    BaseToolbarFragment<LocalLoggerDetailsPresenter, LocalLoggerDetailsContract.View, FragmentLocalLoggerDetailsBinding>(),
    LocalLoggerDetailsContract.View {

    /**
     * Built lazily at the first injection, because it reads the activity's application and so
     * needs the fragment to be attached.
     */
    private val component by lazy {
        DaggerLocalLoggerDetailsComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentLocalLoggerDetailsBinding =
        FragmentLocalLoggerDetailsBinding::inflate

    override fun getViewForBind() = this

    override fun getToolbarId() = R.id.toolbar

    override fun getSubscribeToConnectivityChanges() = false

    override fun applyColors() = Unit

    override fun applyFonts() = Unit

    override fun getLocalizationKeys() = listOf("local_logger_export")

    override fun setLocalization(texts: Map<String, String>) {
        binding.export.text = texts["local_logger_export"]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter matches the lines' SDK names in lower case.
        presenter.sdkName(arguments?.getString(ARGUMENT_SDK_NAME)?.lowercase())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title keeps the name as it was passed: "All" stays "All" here, while the presenter
        // received "all".
        binding.title.text = arguments?.getString(ARGUMENT_SDK_NAME)
        binding.export.setOnClickListener { presenter.exportLogs(requireActivity()) }
    }

    override fun setListAdapter() {
        // Each call makes a new adapter, so the list shows the entries as they are at that moment.
        // A tap passes the entry's message as the dialog's title together with the entry.
        binding.list.adapter = LocalLoggerDetailsAdapter(fontsProvider, colorsProvider) { entity ->
            presenter.showItemInfoDialog(entity.message, entity)
        }.apply { submitList(presenter.localLoggerDetails().filterNotNull()) }
    }

    override fun showLoading() = showActivityProgress(true)

    override fun hideLoading() = showActivityProgress(false)

    companion object {
        private const val ARGUMENT_SDK_NAME = "sdk_name"

        // Use this to pass the name. A fragment created without it has no name, so the presenter
        // gets null and the title shows empty.
        fun newInstance(sdkName: String) = LocalLoggerDetailsFragment().apply {
            arguments = bundleOf(ARGUMENT_SDK_NAME to sdkName)
        }
    }
}
