/*
 * Runs a swipeable onboarding flow in a ViewPager2 whose last action page swaps the "next" button
 * for an "activate card" button, and reports that click to a parent communicator. onViewCreated
 * wires the page callback and both click listeners. setLocalization stores the texts and builds
 * the pager adapter and its indicator tabs. applyColors works out the primary colour that the
 * adapter takes. The adapter receives customPrimaryColor as it stands when setLocalization runs,
 * so applyColors has to run first for the slides to get that colour rather than 0. canSwitchBack
 * and switchBack let a host step back one page at a time.
 */
package com.brilatix.mobileaccess.modules._switch.view

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setViewClassForAccessibility
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.databinding.FragmentMobileAccessSwitchBinding
import com.brilatix.mobileaccess.modules._switch.MobileAccessSwitchCommunicator
import com.brilatix.mobileaccess.modules._switch.SwitchableFragment
import com.brilatix.mobileaccess.modules._switch.adapter.MobileAccessSwitchAdapter
import com.brilatix.mobileaccess.modules._switch.contract.MobileAccessSwitchContract
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponent
import com.brilatix.mobileaccess.modules._switch.di.MobileAccessSwitchComponentProvider
import com.brilatix.mobileaccess.modules._switch.presenter.MobileAccessSwitchPresenter

class MobileAccessSwitchFragment :
    BaseFragment<MobileAccessSwitchPresenter, MobileAccessSwitchContract.View, FragmentMobileAccessSwitchBinding>(),
    MobileAccessSwitchContract.View, SwitchableFragment {

    companion object {
        fun newInstance(): MobileAccessSwitchFragment {
            return MobileAccessSwitchFragment()
        }
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentMobileAccessSwitchBinding = FragmentMobileAccessSwitchBinding::inflate

    /**
     * Built on first use from the application context, which must implement
     * MobileAccessSwitchComponentProvider or the cast throws ClassCastException.
     */
    private val component: MobileAccessSwitchComponent by lazy {
        (requireActivity().applicationContext as MobileAccessSwitchComponentProvider)
            .provideMobileAccessSwitchComponent(this@MobileAccessSwitchFragment)
    }

    override fun injectDependencies() {
        component.inject(this@MobileAccessSwitchFragment)
    }

    override fun getViewForBind(): MobileAccessSwitchContract.View {
        return this
    }

    private var adapter: MobileAccessSwitchAdapter? = null

    /**
     * True only past the first page, so a host can use it to decide between switchBack and its own
     * back handling.
     */
    override fun canSwitchBack(): Boolean {
        return binding.viewPager.currentItem > 0
    }

    /**
     * Stays 0 until applyColors runs, and 0 is what the adapter gets if setLocalization comes
     * first.
     */
    private var customPrimaryColor: Int = 0

    override fun getLocalizationKeys(): List<String> {
        return listOf(
            "mobile_access_screen_onboarding_activate_card",
            "mobile_access_screen_onboarding_next",
            "mobile_access_screen_onboarding_slide_one_hid_title",
            "mobile_access_screen_onboarding_slide_one_hid_sub_title",
            "mobile_access_screen_onboarding_slide_two_hid_title",
            "mobile_access_screen_onboarding_slide_two_hid_sub_title",
            "mobile_access_screen_onboarding_having_trouble_hid",
            "mobile_access_screen_onboarding_slide_three_hid_sub_title"
        )
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Null when the parent fragment is not a MobileAccessSwitchCommunicator, and the activate
        // click then does nothing.
        communicator = parentFragment as? MobileAccessSwitchCommunicator

        binding.next.setViewClassForAccessibility(Button::class)
        // Each page change updates which action button is shown, including changes made by
        // swiping.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                handleActionButtons(position)
            }
        })

        binding.activateCard.setViewClassForAccessibility(Button::class)

        binding.activateCard.setOnClickListener {
            communicator?.onActivateCardClick()
        }

        // Moves one page forward. Once handleActionButtons hides this button on the activate page,
        // it cannot push past that page.
        binding.next.setOnClickListener { binding.viewPager.currentItem = binding.viewPager.currentItem + 1 }
    }

    // The third page shows the activate button instead of the next button
    private fun handleActionButtons(position: Int) {
        // For example, position 2 shows only activateCard, while positions 0 and 1 show only next.
        val isActivatePage = position == 2
        binding.next.setVisible(!isActivatePage)
        binding.activateCard.setVisible(isActivatePage)
    }

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.activateCard?.text = texts["mobile_access_screen_onboarding_activate_card"]
        binding.next?.text = texts["mobile_access_screen_onboarding_next"]

        // A new adapter is built on every localization update. It captures the current localized
        // map, customPrimaryColor and the "GECINA_APP" preference flag.
        adapter = MobileAccessSwitchAdapter(
            this,
            localizedStrings,
            fontsProvider,
            colorsProvider,
            customPrimaryColor,
            sharedPreferences.getBoolean("GECINA_APP", false)
        )
        binding.viewPager.adapter = adapter
        // Tabs are linked to the pager with an empty configuration callback, so they carry no text
        // and act only as page dots.
        TabLayoutMediator(binding.indicator, binding.viewPager) { _, _ -> }.attach()
    }

    private var localizedStrings: Map<String, String>? = null

    private var communicator: MobileAccessSwitchCommunicator? = null

    override fun setActivateCardButtonEnabled(isEnabled: Boolean) {
        binding.activateCard?.isEnabled = isEnabled
    }

    override fun showLoading() {
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }

    override fun applyColors() {
        val textColor = colorsProvider.defaultTextColor
        setColorToViews(textColor, binding.next)

        // Starts from the base primaryColor, and the navy blue resource replaces it when the
        // "GECINA_APP" preference is true.
        customPrimaryColor = primaryColor
        if (sharedPreferences.getBoolean("GECINA_APP", false)) {
            customPrimaryColor = requireContext().getColor(R.color.navy_blue)
        }
        binding.activateCard.setBackgroundColor(customPrimaryColor)

        val indicatorDotView = binding.indicator
        val dotColor = customPrimaryColor

        // The shape layer inside the selected-dot drawable is recoloured, so the current page's
        // dot takes customPrimaryColor.
        val selectedDotDrawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.selected_dot) as LayerDrawable
        val selectedDotShape =
            selectedDotDrawable.findDrawableByLayerId(R.id.selected_dot_shape) as GradientDrawable
        selectedDotShape.setColor(dotColor)

        // Selected tabs draw the recoloured dot and all other tabs draw the default dot.
        val stateListDrawable = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), selectedDotDrawable)
            addState(
                intArrayOf(-android.R.attr.state_selected),
                ContextCompat.getDrawable(requireContext(), R.drawable.default_dot)
            )
        }
        // This state list is set as the background of the indicator view itself.
        indicatorDotView.background = stateListDrawable
    }

    override fun applyFonts() {
        fontsProvider.bodyFont.applyToViews(binding.next, binding.activateCard)
    }

    override fun switchBack() {
        // Steps back one page. Callers are expected to check canSwitchBack first so this never
        // runs from page 0.
        binding.viewPager.currentItem = binding.viewPager.currentItem - 1
    }
}
