/*
 * Shows the office for the current day and hands taps to the presenter. onViewCreated sets the
 * title from the arguments and wires the create button and the policy list; only after the base
 * setup does it start loadData with the present time. The presenter then pushes the texts, the
 * module switches, the status, the load, the agreement, the policies and the requests. The
 * fragment keeps the policies and the texts for later taps and templates, so the texts must arrive
 * before setSpacesCapacityLoad for the count to show.
 */
package com.brilatix.modules.officecapacitynative.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentOfficeCapacityBinding
import com.brilatix.entities.officecapacity.AttendanceAgreementEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.officecapacity.OfficeMetadataEntity
import com.brilatix.entities.officecapacity.OfficeRequestEntity
import com.brilatix.modules.officecapacitynative.adapter.OfficeRequestAdapter
import timber.log.Timber
import com.brilatix.entities.officecapacity.SpacesCapacityLoadEntity
import com.brilatix.modules.officecapacitynative.contract.OfficeCapacityContract
import com.brilatix.modules.officecapacitynative.di.DaggerOfficeCapacityComponent
import com.brilatix.modules.officecapacitynative.presenter.OfficeCapacityPresenter
import java.util.Date

/**
 * The office on a day: the building's status and its places taken, and, for a user who may attend, the attendance
 * agreement, the policies and the button to ask for a place.
 */
class OfficeCapacityFragment : BaseToolbarFragment<OfficeCapacityPresenter, OfficeCapacityContract.View, FragmentOfficeCapacityBinding>(),
    OfficeCapacityContract.View {

    /**
     * Texts by key, empty until setLocalization.
     */
    private var localization: Map<String, String> = emptyMap()
    /**
     * Kept in the same order as the policy list rows, so a tapped position indexes it.
     */
    private var policies: List<OfficeAgreementPolicyEntity> = emptyList()

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOfficeCapacityBinding =
        FragmentOfficeCapacityBinding::inflate

    override fun getViewForBind(): OfficeCapacityContract.View = this

    override fun injectDependencies() {
        DaggerOfficeCapacityComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = arguments?.getString(ARGUMENT_TITLE)
        // The screen title doubles as the alias that the request form shows as its title.
        binding.createRequest.setOnClickListener { presenter.handleCreateClick(arguments?.getString(ARGUMENT_TITLE)) }
        binding.policies.setOnItemClickListener { _, _, position, _ -> presenter.handlePolicyDetailsClick(policies[position]) }
        super.onViewCreated(view, savedInstanceState)
        // Date() is taken at this moment, so each view creation loads the data for the time it
        // happens.
        presenter.loadData(Date())
    }

    override fun applyColors() {
        binding.title.setTextColor(colorsProvider.defaultTextColor)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    /**
     * Only these keys are read here: the places-taken template and the not-associated message.
     */
    override fun getLocalizationKeys(): List<String> = listOf(PLACES, NOT_ASSOCIATED)

    override fun setLocalization(texts: Map<String, String>) {
        localization = texts
    }

    override fun setCapacityModuleEnabled(enabled: Boolean) {
        binding.capacityGroup.setVisible(enabled)
    }

    override fun setStatusLabels(labels: List<String>) {
        // One status per line; an empty list clears the text.
        binding.status.text = labels.joinToString("\n")
    }

    override fun setSpacesCapacityLoad(load: SpacesCapacityLoadEntity) {
        // Fills the template's placeholders: with reserved 12 and capacity 40, "{reserved} /
        // {capacity}" becomes "12 / 40". If no template has arrived yet, the text is set to null
        // and the field is empty.
        binding.load.text = localization[PLACES]?.replace("{reserved}", load.reserved.toString())?.replace("{capacity}", load.capacity.toString())
    }

    override fun setAttendanceAgreement(agreement: AttendanceAgreementEntity) {
        binding.agreement.text = agreement.text
    }

    override fun setAttendanceModuleEnabled(enabled: Boolean) {
        binding.attendanceGroup.setVisible(enabled)
    }

    override fun setPolicies(policies: List<OfficeAgreementPolicyEntity>) {
        this.policies = policies
        binding.policies.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, policies.map { it.title })
    }

    /**
     * OK with a null listener only closes the dialog.
     */
    override fun showCompanyNotAssociatedDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(localization[NOT_ASSOCIATED])
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The requests go to the list; the request's own screen is not in the build, so a tap is logged. */
    override fun setRequestsData(
        metadata: OfficeMetadataEntity,
        requests: List<*>?,
        priorities: List<*>?,
        approvalStatuses: List<*>?,
        date: Date,
        policy: OfficeAgreementPolicyEntity?
    ) {
        (binding.requests.adapter as? OfficeRequestAdapter ?: OfficeRequestAdapter { Timber.w("The office request screen is not in the build (%s)", it.uuid) }
            .also { binding.requests.adapter = it })
            .submitList(requests.orEmpty().filterIsInstance<OfficeRequestEntity>())
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val ARGUMENT_TITLE = "toolbar_title"
        private const val PLACES = "office_capacity_places_taken"
        private const val NOT_ASSOCIATED = "office_capacity_company_not_associated"

        /**
         * The title goes into the arguments under toolbar_title and is read back both for the
         * toolbar text and for the create button's alias.
         */
        fun newInstance(title: String?) = OfficeCapacityFragment().apply { arguments = bundleOf(ARGUMENT_TITLE to title) }
    }
}
