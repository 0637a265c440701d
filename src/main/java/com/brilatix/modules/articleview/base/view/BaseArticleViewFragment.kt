package com.brilatix.modules.articleview.base.view

import android.graphics.ColorFilter
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.brilatix.R
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.utils.extensions.setIconsColorFilter
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.core.utils.extensions.showTitle
import com.brilatix.databinding.FragmentArticleViewBinding
import com.brilatix.modules.articleview.base.contract.BaseArticleViewContract
import com.brilatix.modules.articleview.typed.presenter.ArticleViewPresenter
import com.brilatix.modules.home.view.`HomeFragment$$ExternalSyntheticLambda6`
import kotlin.math.abs

/**
 * The article screens' base: the article under a collapsing app bar (its image and the app's logo). The app bar's
 * offset listener styles the toolbar for the collapsed or the expanded bar through the members below.
 */
abstract class BaseArticleViewFragment :
    BaseFragment<ArticleViewPresenter, BaseArticleViewContract.View, FragmentArticleViewBinding>(), BaseArticleViewContract.View {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.contentArticleView.appbar.addOnOffsetChangedListener(`HomeFragment$$ExternalSyntheticLambda6`(this))
        binding.contentArticleView.toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        super.onViewCreated(view, savedInstanceState)
    }

    /** The toolbar's icons take [filter]; none gives them back their own colours. */
    fun manageToolbarIconsColor(filter: ColorFilter? = null) {
        binding.contentArticleView.toolbar.setIconsColorFilter(filter)
    }

    /** The article's title shows in the toolbar only while the app bar is collapsed. */
    fun manageToolbarTitleVisibility(visible: Boolean) {
        binding.contentArticleView.toolbar.showTitle(if (visible) binding.title.text else null)
    }

    /**
     * The collapsed toolbar's title keeps its start margin from the back arrow; the expanded one has none. A margin
     * set again lays the toolbar out again (and the app bar hands its offset on each layout), so an unchanged one is kept.
     */
    fun changeTitleMargin(isCollapsed: Boolean) {
        val toolbar = binding.contentArticleView.toolbar
        val margin = if (isCollapsed) resources.getDimensionPixelSize(R.dimen.article_collapsed_title_margin) else 0
        if (toolbar.titleMarginStart != margin) toolbar.titleMarginStart = margin
    }

    /** The logo shows while the app bar is less than half collapsed. */
    fun manageLogoVisibility(appBarLayout: AppBarLayout, verticalOffset: Int) {
        binding.contentArticleView.logo.setVisible(abs(verticalOffset) * 2 < appBarLayout.totalScrollRange)
    }
}
