/*
 * Shows the take-action screen with three entries: emergency options, report incident and contact
 * us. Texts, colours and fonts are applied to the bound views. The emergency and contact-us taps
 * go to the presenter. The report-incident tap goes to the parent fragment. A remote boolean flag,
 * read on every resume, can hide the emergency options entry. The presenter can hand back an
 * e-mail intent, which is started only when some app can handle it.
 */
package com.brilatix.zensarix.modules.action.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.zensarix.databinding.FragmentTakeActionBinding
import com.brilatix.zensarix.modules.action.contract.TakeActionContract
import com.brilatix.zensarix.modules.action.di.TakeActionComponent
import com.brilatix.zensarix.modules.action.di.TakeActionComponentProvider
import com.brilatix.zensarix.modules.action.presenter.TakeActionPresenter
import com.brilatix.zensarix.modules.parent.ZensarixParentCallback

class TakeActionFragment : BaseFragment<TakeActionPresenter, TakeActionContract.View, FragmentTakeActionBinding>(),
    TakeActionContract.View {

    /**
     * Built on first use. This needs the fragment to be attached, and the application context must
     * implement TakeActionComponentProvider, or the cast throws.
     */
    private val component: TakeActionComponent by lazy {
        (requireActivity().applicationContext as TakeActionComponentProvider).provideTakeActionComponent(this)
    }

    override fun getViewForBind(): TakeActionContract.View = this

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentTakeActionBinding =
        FragmentTakeActionBinding::inflate

    /**
     * Each key here is read back in setLocalization, so a key added or renamed in one place must
     * change in the other too.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
            "safety_screen_emergency_options",
            "safety_screen_call_or_message",
            "safety_screen_report_incident",
            "safety_screen_did_something_happen",
            "safety_screen_other_questions",
            "service_provider_Contact_Us"
        )

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-read on each resume, so a changed flag takes effect when the screen returns. If no
        // client is returned, the group keeps whatever visibility it already had.
        darklyListener.getLaunchDarkly(this)?.let {
            // The default of false keeps the entry visible when the flag is missing or cannot be
            // evaluated.
            val isDisableEmergencyOptions = it.boolVariation("disable_emergency_options", false)
            // A true flag sets the whole group to GONE, which also makes its tap listeners
            // unreachable.
            binding.emergencyOptionsGroup.isGone = isDisableEmergencyOptions
        }
    }

    override fun setLocalization(texts: Map<String, String>) {
        // A key missing from the map yields null, which leaves the view with empty text.
        binding.emergencyOptionsTitle?.text = texts["safety_screen_emergency_options"]
        binding.emergencyOptionsDescription?.text = texts["safety_screen_call_or_message"]
        binding.reportIncidentTitle?.text = texts["safety_screen_report_incident"]
        binding.reportIncidentDescription?.text = texts["safety_screen_did_something_happen"]
        binding.otherQuestionsTitle?.text = texts["safety_screen_other_questions"]
        binding.contactUs?.text = texts["service_provider_Contact_Us"]
    }

    override fun applyColors() {
        setColorToViews(colorsProvider.defaultTextColor,
            binding.emergencyOptionsTitle,
            binding.emergencyOptionsDescription,
            binding.reportIncidentTitle,
            binding.reportIncidentDescription,
            binding.otherQuestionsTitle)
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.bodyFont,
            binding.emergencyOptionsTitle,
            binding.emergencyOptionsDescription,
            binding.reportIncidentTitle,
            binding.reportIncidentDescription,
            binding.otherQuestionsTitle,
            binding.contactUs)
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun sendMailToSupport(intent: Intent) {
        // When no activity resolves the intent, the tap does nothing and the user sees no message.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.emergencyOptionsImage.setImageDrawable(requireContext().getFontsAwesomeIcon("fas_exclamation_triangle",
            -1))
        binding.reportIncidentImage.setImageDrawable(requireContext().getFontsAwesomeIcon("fas_flag",
            -1))

        addGroupOnClickListener(binding.emergencyOptionsGroup) {
            presenter.handleEmergencyOptionsClick()
        }

        // Only has an effect when the parent fragment implements ZensarixParentCallback. Otherwise
        // the click is ignored.
        addGroupOnClickListener(binding.reportIncidentGroup) {
            (parentFragment as? ZensarixParentCallback)?.onReportIncidentClick()
        }

        binding.contactUs.setOnClickListener { presenter.handleContactUsClick() }
    }

    // A Group does not receive clicks itself, so the listener goes on each referenced view
    fun addGroupOnClickListener(group: Group, action: (View) -> Unit) {
        group.referencedIds.forEach {
            // The lookup starts at the root view, so the group's ids are searched across the whole
            // window hierarchy, not just this fragment's layout.
            group.rootView.findViewById<View>(it).setOnClickListener { view -> action(view) }
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment reads nothing from a bundle.
         */
        fun newInstance() = TakeActionFragment()
    }

}
