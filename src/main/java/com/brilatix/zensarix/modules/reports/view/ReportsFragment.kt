/*
 * Shows the list of submitted tips, or an empty-state message, on the reports screen as the View
 * of ReportsPresenter. Its Dagger component comes from the application context, which must
 * implement ReportsComponentProvider, and injectDependencies injects through it.
 * getLocalizationKeys names the strings that later arrive in setLocalization. Taps on a tip flow
 * from TipsAdapter to presenter.handleTipClick.
 */
package com.brilatix.zensarix.modules.reports.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getFontsAwesomeIcon
import com.brilatix.core.utils.extensions.setColorToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.zensarix.R
import com.brilatix.zensarix.databinding.FragmentReportsBinding
import com.brilatix.zensarix.modules.reports.adapter.TipsAdapter
import com.brilatix.zensarix.modules.reports.contract.ReportsContract
import com.brilatix.zensarix.modules.reports.di.ReportsComponentProvider
import com.brilatix.zensarix.modules.reports.presenter.ReportsPresenter
import com.dorralio.livesafesdk.tip.Tip

class ReportsFragment : BaseFragment<ReportsPresenter, ReportsContract.View, FragmentReportsBinding>(), ReportsContract.View {

    companion object {
        fun newInstance(): ReportsFragment = ReportsFragment()
    }

    /**
     * These keys must match those read in setLocalization.
     */
    override fun getLocalizationKeys(): List<String> = listOf(
            "safety_screen_no_activity",
            "safety_screen_after_you_submit",
            "safety_screen_it_will_be"
        )

    /**
     * Built on first use, so the fragment must be attached by then; the cast fails if the
     * application does not implement ReportsComponentProvider.
     */
    private val component by lazy {
        val componentProvider = requireActivity().applicationContext as ReportsComponentProvider

        componentProvider.provideReportsComponent(this)
    }

    /**
     * Created on first access, so it reads fontsProvider and colorsProvider at that moment rather
     * than at fragment construction.
     */
    private val tipsAdapter by lazy {
        TipsAdapter(
            { presenter.handleTipClick(it) },
            fontsProvider,
            colorsProvider
        )
    }

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun getViewForBind(): ReportsContract.View = this

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentReportsBinding =
        FragmentReportsBinding::inflate

    override fun applyColors() {
        setColorToViews(
            colorsProvider.defaultTextColor,
            binding.noActivityFoundDescriptionLine1,
            binding.noActivityFoundDescriptionLine2
        )
    }

    override fun applyFonts() {
        applyToViews(
            fontsProvider.bodyFont,
            binding.noActivityFoundTitle,
            binding.noActivityFoundDescriptionLine1,
            binding.noActivityFoundDescriptionLine2
        )
    }

    override fun setLocalization(texts: Map<String, String>) {
        // A key absent from texts yields null, leaving the view with empty text.
        binding.noActivityFoundTitle?.text = texts["safety_screen_no_activity"]
        binding.noActivityFoundDescriptionLine1?.text = texts["safety_screen_after_you_submit"]
        binding.noActivityFoundDescriptionLine2?.text = texts["safety_screen_it_will_be"]
    }

    override fun setTipsList(tips: List<Tip>) {
        with(binding.recyclerView) {
            setVisible(true)
            tipsAdapter.submitList(tips)
            adapter = tipsAdapter

            // Adds the divider only once, so repeated setTipsList calls do not stack separators.
            if (itemDecorationCount == 0) {
                val divider = ResourcesCompat.getDrawable(resources, R.drawable.list_separator, null)
                // If the drawable cannot be loaded, the list is shown without dividers.
                divider?.let {
                    val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                    decoration.setDrawable(divider)
                    addItemDecoration(decoration)
                }
            }
        }
    }

    override fun handleEmptyTips() {
        binding.noActivityFoundGroup.setVisible(true)
        val noActivityColor = ContextCompat.getColor(requireContext(), R.color.no_activity_found)
        // Tints the handshake icon with the no_activity_found color.
        binding.noActivityFoundIcon.setImageDrawable(requireContext().getFontsAwesomeIcon("fas_handshake", noActivityColor))
    }

    override fun showLoading() {
        // Both loading calls delegate to showActivityProgress, passing true to show and false to
        // hide.
        showActivityProgress(true)
    }

    override fun hideLoading() {
        showActivityProgress(false)
    }
}
