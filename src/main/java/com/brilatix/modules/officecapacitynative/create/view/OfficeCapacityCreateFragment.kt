/*
 * Shows the form to ask for a place in the office and sends it to the presenter. The day comes
 * preset from the arguments written by newInstance. The presenter supplies the localized texts,
 * then the purposes and agreements through setData, and the fragment keeps both lists so a list
 * position can be mapped back to its entity. Submit runs the date check and, if it passes, hands
 * the parsed fields to the presenter, which answers with the success dialog or the error dialog.
 */
package com.brilatix.modules.officecapacitynative.create.view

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
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentOfficeCapacityCreateBinding
import com.brilatix.entities.officecapacity.OfficeAgreementEntity
import com.brilatix.entities.officecapacity.OfficeAgreementPolicyEntity
import com.brilatix.entities.officecapacity.OfficePriorityEntity
import com.brilatix.modules.officecapacitynative.create.contract.OfficeCapacityCreateContract
import com.brilatix.modules.officecapacitynative.create.di.DaggerOfficeCapacityCreateComponent
import com.brilatix.modules.officecapacitynative.create.presenter.OfficeCapacityCreatePresenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A request to come to the office: day (and last day), how many people, purpose, a comment and guests' e-mails.
 */
class OfficeCapacityCreateFragment :
    BaseToolbarFragment<OfficeCapacityCreatePresenter, OfficeCapacityCreateContract.View, FragmentOfficeCapacityCreateBinding>(),
    OfficeCapacityCreateContract.View {

    /**
     * Texts by key, empty until setLocalization; before then every lookup gives null, so the error
     * text and dialog messages stay empty.
     */
    private var localization: Map<String, String> = emptyMap()
    /**
     * Kept in the same order as the purpose spinner's items, so the selected position indexes this
     * list.
     */
    private var priorities: List<OfficePriorityEntity> = emptyList()
    /**
     * Kept in the same order as the agreement rows, so a tapped row's position indexes this list.
     */
    private var agreements: List<OfficeAgreementEntity> = emptyList()

    override fun getToolbarId() = R.id.toolbar

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentOfficeCapacityCreateBinding =
        FragmentOfficeCapacityCreateBinding::inflate

    override fun getViewForBind(): OfficeCapacityCreateContract.View = this

    override fun injectDependencies() {
        // Builds the component from the app-wide component and this fragment, then injects this
        // fragment's fields.
        DaggerOfficeCapacityCreateComponent.factory().create((requireActivity().application as HqoApplication).component, this).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.title.text = arguments?.getString(ARGUMENT_ALIAS)
        // Prefills the day written by newInstance; whatever the field then holds is what submit
        // checks and sends.
        binding.date.setText(arguments?.getString(ARGUMENT_DATE))
        binding.agreements.setOnItemClickListener { _, _, position, _ ->
            val agreement = agreements[position]
            presenter.handlePolicyDetailsClick(
                OfficeAgreementPolicyEntity(agreement.uuid, agreement.type, agreement.title, agreement.description, isRequired = agreement.isRequired)
            )
        }
        binding.submit.setOnClickListener {
            // Nothing is sent while the date is blank; the check also shows or hides the error
            // text.
            if (performValidationChecks()) {
                presenter.handleSubmitClick(
                    binding.date.text.toString(),
                    binding.endDate.text.toString().ifBlank { null },
                    binding.comment.text.toString(),
                    binding.count.text.toString().toIntOrNull(),
                    priorities.getOrNull(binding.purpose.selectedItemPosition)?.name,
                    binding.emails.text.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                )
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /** A request needs its day; the error shows until one is given. */
    fun performValidationChecks(): Boolean {
        // Whitespace alone counts as no date.
        val valid = binding.date.text.isNotBlank()
        binding.arrivalTimeError.setVisible(!valid)
        // The text is set on every check, even when valid, because the view is hidden in that
        // case.
        binding.arrivalTimeError.text = localization[DATE_REQUIRED]
        return valid
    }

    override fun applyColors() {
    }

    override fun applyFonts() {
    }

    /**
     * Every key this fragment reads from localization; the texts come back through
     * setLocalization.
     */
    override fun getLocalizationKeys(): List<String> = listOf(DATE_REQUIRED, SUCCESS, ERROR_TITLE, ERROR)

    override fun setLocalization(texts: Map<String, String>) {
        localization = texts
    }

    override fun setData(priorities: List<OfficePriorityEntity>, agreements: List<OfficeAgreementEntity>) {
        this.priorities = priorities
        this.agreements = agreements
        // The spinner items are the priority names in list order, which the submit handler relies
        // on to map the selected position back.
        binding.purpose.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, priorities.map { it.name })
        binding.agreements.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, agreements.map { it.title })
    }

    override fun showSuccessfulDialog() {
        AlertDialog.Builder(requireContext())
            .setIcon(R.drawable.ic_card_action_done_mark)
            .setMessage(localization[SUCCESS])
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
                // Leaves the form once the user acknowledges success, by popping the last entry of
                // the parent fragment manager's back stack.
                parentFragmentManager.popBackStack()
            }
            .show()
    }

    /**
     * Only dismisses, so the form keeps its entries for another try.
     */
    override fun showError() {
        AlertDialog.Builder(requireContext())
            .setTitle(localization[ERROR_TITLE])
            .setMessage(localization[ERROR])
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    companion object {
        private const val ARGUMENT_ALIAS = "alias"
        private const val ARGUMENT_DATE = "date"
        private const val DATE_REQUIRED = "office_capacity_date_required"
        private const val SUCCESS = "office_capacity_request_sent"
        private const val ERROR_TITLE = "constants_Uh_Oh"
        private const val ERROR = "constants_went_wrong"

        fun newInstance(alias: String?, date: Date) = OfficeCapacityCreateFragment().apply {
            // Writes the day as a four-digit year, month and day joined by hyphens. Locale.US
            // keeps the digits ASCII whatever the device locale. A null alias leaves the title
            // empty.
            arguments = bundleOf(ARGUMENT_ALIAS to alias, ARGUMENT_DATE to SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date))
        }
    }
}
