/*
 * Hosts a titled, tabbed screen whose ViewPager and title are driven by a presenter through the
 * contract View and callback interfaces. Dependencies come from a component taken lazily from the
 * application. A result launcher registered in onCreate is later handed to the presenter for SDK
 * setup. Localized texts arriving in setLocalization build the pager adapter, tab labels and
 * title, and are cached for the warning dialog.
 */
package com.brilatix.zensarix.modules.parent.view

import com.brilatix.modules.sso.view.SsoSignInFragmentResultCallback
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import com.google.android.material.tabs.TabLayoutMediator
import com.brilatix.core.modules.view.fragments.BaseToolbarFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.zensarix.R
import com.brilatix.zensarix.databinding.FragmentZensarixParentBinding
import com.brilatix.zensarix.modules.parent.ZensarixParentCallback
import com.brilatix.zensarix.modules.parent.adapter.ViewPagerAdapter
import com.brilatix.zensarix.modules.parent.contract.ZensarixParentContract
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponent
import com.brilatix.zensarix.modules.parent.di.ZensarixParentComponentProvider
import com.brilatix.zensarix.modules.parent.presenter.ZensarixParentPresenter

class ZensarixParentFragment: BaseToolbarFragment<ZensarixParentPresenter, ZensarixParentContract.View, FragmentZensarixParentBinding>(),
    ZensarixParentContract.View, ZensarixParentCallback {

    /**
     * The application object must implement ZensarixParentComponentProvider, or this cast throws.
     * It is lazy, so it must not be read before the fragment has an activity.
     */
    private val component: ZensarixParentComponent by lazy {
        (requireActivity().applicationContext as ZensarixParentComponentProvider)
            .provideZensarixParentComponent(this)
    }

    /**
     * Registered in onCreate. onViewReadyToInitSdk reads it, so calling that method before
     * onCreate throws on the lateinit read.
     */
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    /**
     * Rebuilt on every setLocalization call, because the adapter is constructed with the texts.
     */
    private lateinit var viewPagerAdapter: ViewPagerAdapter
    /**
     * Null until setLocalization runs; before then the dialog lookups give null text.
     */
    private var localizedStrings: Map<String, String>? = null

    override fun getViewForBind(): ZensarixParentContract.View = this

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentZensarixParentBinding =
        FragmentZensarixParentBinding::inflate

    @DrawableRes
    override fun getBackIconResId() = R.drawable.ic_back

    @IdRes
    override fun getToolbarId() = R.id.toolbar

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun applyColors() {
    }

    override fun applyFonts() {
        applyToViews(fontsProvider.titleFont, binding.title)
    }

    /**
     * Each key is looked up in the map passed to setLocalization; a key missing from that map
     * gives null text where it is used.
     */
    override fun getLocalizationKeys() = listOf(
        "safety_screen_safety",
        "notifications_page_pop_up_header_warning",
        "OK",
        "safety_screen_take_action",
        "safety_screen_my_reports",
        "Dont_support_feature"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the fragment is started, hence
        // onCreate; results go to an SsoSignInFragmentResultCallback bound to this fragment.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), SsoSignInFragmentResultCallback(this)::onActivityResult)

        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The title comes from the trait name until setLocalization replaces it with the localized
        // safety title; it is set before the base class starts the presenter, whose localization
        // may answer at once.
        arguments?.getString(ZENSARIX_TRAIT_NAME)?.let {
            binding.title.text = it
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setLocalization(texts: Map<String, String>) {
        this.localizedStrings = texts
        viewPagerAdapter = ViewPagerAdapter(this, texts)
        binding.viewPager.adapter = viewPagerAdapter

        // Position 0 is labeled with the take-action text and every other position with the
        // my-reports text, read from the cached map.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) {
                localizedStrings?.get("safety_screen_take_action")
            } else {
                localizedStrings?.get("safety_screen_my_reports")
            }
        }.attach()
        // Replaces the trait-name title set in onViewCreated; if the key is absent the title
        // becomes empty.
        binding.title?.text = texts["safety_screen_safety"]
    }

    override fun showLoading() {
        // runOnUiThread lets the presenter call this from any thread; with no activity attached
        // the call is dropped.
        activity?.runOnUiThread {
            showActivityProgress(true)
        }
    }

    override fun hideLoading() {
        activity?.runOnUiThread {
            showActivityProgress(false)
        }
    }

    override fun onReportIncidentClick() {
        presenter.handleReportIncidentClick()
    }

    /**
     * The only button finishes the host activity, so the dialog ends the screen.
     */
    override fun showNotFoundOrganizationDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle(localizedStrings?.get("notifications_page_pop_up_header_warning"))
            .setMessage(localizedStrings?.get("Dont_support_feature"))
            .setNeutralButton(localizedStrings?.get("OK")) { _, _ -> activity?.finish() }
            .show()
    }

    /**
     * Uses the launcher passed in by the caller, not the field registered in onCreate.
     */
    override fun onOrganizationSet(activityResultLauncher: ActivityResultLauncher<Intent>) {
        presenter.router.navigateToRegisterUserActivity(activityResultLauncher)
    }

    override fun onViewReadyToInitSdk() {
        presenter.initSdk(activityResultLauncher)
    }

    companion object {
        private const val ZENSARIX_TRAIT_NAME = "trait_name"
        /**
         * A null trait name is stored as is; onViewCreated then leaves the title unset.
         */
        fun newInstance(traitName: String?) = ZensarixParentFragment().apply {
            arguments = bundleOf(ZENSARIX_TRAIT_NAME to traitName)
        }
    }
}
