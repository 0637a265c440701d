/*
 * Builds the home tab from one of two layouts, wires its lists, refresh and scroll listeners to
 * the presenter, and shows whatever the presenter sends through the HomeContract.View methods.
 * onViewCreated stores a HomeFragmentViewHolder that later updates read through null-safe calls,
 * so updates after onDestroyView change nothing. The modules list starts with a lazily made
 * adapter and switches to a themed one once setModules gets a theme; plain setModules calls then
 * go to whichever adapter is current. Once the app bar is first laid out, makeInitialScroll
 * animates it together with the content list, and destroying the view cancels that animation.
 */
package com.brilatix.modules.home.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.doOnLayout
import androidx.viewbinding.ViewBinding
import com.brilatix.R
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.getLong
import com.brilatix.core.utils.extensions.loadImage
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentHomeBinding
import com.brilatix.databinding.FragmentHomeV1Binding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.entities.theme.ThemeEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.adapter.CategoriesAdapter
import com.brilatix.modules.home.adapter.HomeModuleAdapter
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.contract.UpdateCachedDataStatus
import com.brilatix.modules.home.di.DaggerHomeComponent
import com.brilatix.modules.home.presenter.HomePresenter
import com.brilatix.modules.main.view.MainFragment
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlin.math.abs

/**
 * The home tab: the building's modules, then its content sections; pull to refresh reloads both. The older look
 * (fragment_home) shows unless the shell's "use-old-home-screen-ui" is off (fragment_home_v1); [viewHolder] holds
 * the views of either.
 */
class HomeFragment : BaseFragment<HomePresenter, HomeContract.View, ViewBinding>(), HomeContract.View {

    /**
     * Set by injectDependencies; it must be set before modulesAdapter is first read, because
     * newModulesAdapter passes it on and an unset lateinit throws.
     */
    @Inject
    lateinit var gecinaIconsProvider: GecinaIconsProvider

    /**
     * Null before onViewCreated and after onDestroyView, so every reader goes through a null-safe
     * call.
     */
    var viewHolder: HomeFragmentViewHolder? = null

    /** The running initial scroll of the app bar ([makeInitialScroll]), kept so that the view's end cancels it. */
    var initialAnimation: Animator? = null

    /**
     * Built on first use, which needs an attached activity: a null application fails the cast to
     * HqoApplication.
     */
    private val component by lazy {
        DaggerHomeComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    /**
     * Null until setLocalization runs; a modules adapter reads it only when created, so only
     * adapters made after that carry the texts.
     */
    private var localizedStrings: Map<String, String>? = null

    /**
     * A primaryColor of Int.MIN_VALUE means no icon colour (null), and missing arguments count as
     * a non-Gecina building.
     */
    private val modulesAdapter by lazy {
        newModulesAdapter(primaryColor.takeIf { it != Int.MIN_VALUE }, arguments?.getBoolean("isGecinaBuilding", false) ?: false)
    }

    /** The adapter in use: [modulesAdapter] until the building's theme gives the icons their colour. */
    private var themedModulesAdapter: HomeModuleAdapter? = null

    /**
     * Every modules adapter sends its clicks to presenter.handleModuleClick.
     */
    private fun newModulesAdapter(iconColor: Int?, isGecinaBuilding: Boolean) = HomeModuleAdapter(
        onClick = { presenter.handleModuleClick(it) },
        iconColor = iconColor,
        fontsProvider = fontsProvider,
        gecinaIconsProvider = gecinaIconsProvider,
        isGecinaBuilding = isGecinaBuilding,
        localizedStrings = localizedStrings
    )

    private val sectionsAdapter by lazy {
        // A see-more click reaches the presenter of the parent MainFragment; under any other
        // parent the click does nothing.
        CategoriesAdapter(
            onSeeMoreClick = { (parentFragment as? MainFragment)?.presenter?.handleViewAllClick(it) },
            onArticleClick = { article, _ -> presenter.handleArticleClick(article) },
            primaryColor = primaryColor,
            fontsProvider = fontsProvider,
            localizedStrings = localizedStrings,
            colorsProvider = colorsProvider
        )
    }

    /**
     * The old layout is the default: with no arguments or no key the check gives null or true, and
     * only an explicit false picks fragment_home_v1.
     */
    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> ViewBinding =
        if (arguments?.getBoolean("use-old-home-screen-ui", true) != false) FragmentHomeBinding::inflate
        else FragmentHomeV1Binding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any binding that is not the v1 binding is cast to FragmentHomeBinding.
        val holder = when (val viewBinding = binding) {
            is FragmentHomeV1Binding -> HomeFragmentViewHolder.fromFragmentHomeV1Binding(viewBinding)
            else -> HomeFragmentViewHolder.fromFragmentHomeBinding(viewBinding as FragmentHomeBinding)
        }
        viewHolder = holder
        // A themed adapter made earlier is reused, so a recreated view keeps the theme's icon
        // colour.
        holder.homeTopModulesList.adapter = themedModulesAdapter ?: modulesAdapter
        holder.articlesSectionsList.adapter = sectionsAdapter
        holder.swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
        holder.homeAppbar.addOnOffsetChangedListener(`HomeFragment$$ExternalSyntheticLambda6`(this))
        // makeInitialScroll reads laid-out heights, so it waits for the app bar's first layout.
        holder.homeAppbar.doOnLayout { makeInitialScroll() }
        // Direction 1 means downward; each scroll change while the list is at its bottom asks the
        // presenter for the next sections.
        holder.homeScreenContentList.setOnScrollChangeListener(View.OnScrollChangeListener { list, _, _, _, _ ->
            if (!list.canScrollVertically(1)) presenter.loadNextSections()
        })
        holder.bannerImage.setOnClickListener(`HomeFragment$$ExternalSyntheticLambda5`(this, 0))
        holder.viewAllBuildingApps.setOnClickListener(`HomeFragment$$ExternalSyntheticLambda5`(this, 1))
        super.onViewCreated(view, savedInstanceState)
        // Content is requested only after the views and listeners are in place.
        presenter.showContent(arguments)
    }

    override fun onDestroyView() {
        // Cancelling ends the set, whose listener then clears initialAnimation; the holder is
        // still set at that point for the update listeners.
        initialAnimation?.cancel()
        super.onDestroyView()
        viewHolder = null
    }

    /** The backdrop grows as the app bar collapses, up to [BACKDROP_COLLAPSED_SCALE] once fully collapsed. */
    fun scaleBackgroundImage(backdrop: ImageView?, verticalOffset: Int) {
        // Without a view or with a zero scroll range nothing scales. Example: offset -150 of a 300
        // range gives 1 + 0.2 * 150 / 300 = 1.1.
        val range = viewHolder?.homeAppbar?.totalScrollRange?.takeIf { it > 0 } ?: return
        val scale = 1f + (BACKDROP_COLLAPSED_SCALE - 1f) * abs(verticalOffset) / range
        backdrop?.scaleX = scale
        backdrop?.scaleY = scale
    }

    /**
     * The app bar's initial scroll (the body of the runnable `b2$$ExternalSyntheticLambda0` case 21; needs the views
     * laid out): the app bar shrinks from at least the screen's height to a third of it, the content list follows the
     * logo's offset. The home starts it once its app bar is first laid out.
     */
    fun makeInitialScroll() {
        val homeFragment = this
        val companion = HomeFragment.Companion
        val layoutParams = homeFragment.viewHolder?.homeAppbar?.layoutParams
        // Only an app bar with AppBarLayout.Behavior is animated; any other behaviour leaves the
        // screen as it is.
        if ((layoutParams as CoordinatorLayout.LayoutParams).behavior is AppBarLayout.Behavior) {
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(homeFragment.resources.getLong(R.integer.initial_scroll_animation_duration))
            animatorSet.setInterpolator(LinearInterpolator())
            val animatorArr = arrayOfNulls<Animator>(2)
            val homeAppbar = homeFragment.viewHolder?.homeAppbar
            // Example: a 2000 px screen and a 150 px bottom bar give a start of at least 2150 px,
            // animated down to 716 (integer division); with no app bar both ends are 0.
            val coerceAtLeast = if (homeAppbar != null) {
                homeAppbar.height.coerceAtLeast(Resources.getSystem().displayMetrics.heightPixels + homeFragment.resources.getDimensionPixelSize(R.dimen.default_bottom_navigation_height))
            } else {
                0
            }
            val ofInt = ValueAnimator.ofInt(coerceAtLeast, coerceAtLeast / 3)
            // The delay applies only to this animator; the overlap animator starts at once.
            ofInt.startDelay = homeFragment.resources.getLong(R.integer.initial_scroll_animation_delay)
            ofInt.addUpdateListener(`HomeFragment$$ExternalSyntheticLambda1`(homeFragment))
            animatorArr[0] = ofInt
            val layoutParams2 = homeFragment.viewHolder?.homeScreenContentList?.layoutParams
            // The content list must use CoordinatorLayout params with a ScrollingViewBehavior, or
            // these casts throw.
            val layoutParams3 = layoutParams2 as CoordinatorLayout.LayoutParams
            val behavior = layoutParams3.behavior
            val scrollingViewBehavior = behavior as AppBarLayout.ScrollingViewBehavior
            val logoLayoutParams = homeFragment.viewHolder?.homeScreenBuildingLogo?.layoutParams
            // Any other logo behaviour gives an offset of 0, so the overlap stays 0. Example: a
            // 120 px logo animates the overlap from 0 to 60.
            val collapsingImageBehavior = (logoLayoutParams as? CoordinatorLayout.LayoutParams)?.behavior as? CollapsingImageBehavior
            val ofInt2 = ValueAnimator.ofInt(0, collapsingImageBehavior?.offset ?: 0)
            ofInt2.addUpdateListener(`HomeFragment$$ExternalSyntheticLambda2`(scrollingViewBehavior, layoutParams3, homeFragment))
            animatorArr[1] = ofInt2
            // Both animators run under the set's duration and linear interpolator.
            animatorSet.playTogether(*animatorArr)
            animatorSet.addListener(`HomeFragment$makeInitialScroll$1$1$1`(homeFragment))
            animatorSet.start()
            return
        }
        return
    }

    /**
     * Colours reach the screen through the adapters' constructor arguments instead.
     */
    override fun applyColors() = Unit

    override fun applyFonts() {
        viewHolder?.let { fontsProvider.titleFont.applyToViews(it.buildingAppsTitle) }
    }

    override fun getLocalizationKeys() = listOf(KEY_BUILDING_APPS, KEY_SEE_MORE)

    /**
     * The sections adapter gets the new texts; an existing modules adapter keeps the ones it was
     * built with.
     */
    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        viewHolder?.buildingAppsTitle?.text = texts[KEY_BUILDING_APPS]
        sectionsAdapter.setLocalizedStrings(texts)
    }

    override fun setModules(modules: List<TraitEntity>) {
        (themedModulesAdapter ?: modulesAdapter).submitList(modules)
        // The title and the view-all button are shown only when there is at least one module.
        viewHolder?.buildingAppsTitle.setVisible(modules.isNotEmpty())
        viewHolder?.viewAllBuildingApps.setVisible(modules.isNotEmpty())
    }

    override fun setModules(modules: List<TraitEntity>, theme: ThemeEntity, isGecinaBuilding: Boolean) {
        // An empty or missing theme colour falls back to the fragment's primaryColor; an
        // unparsable string makes Color.parseColor throw.
        val iconColor = theme.primaryColor?.takeIf { it.isNotEmpty() }?.let { Color.parseColor(it) }
        // Each themed call makes a fresh adapter and replaces the one on the list.
        themedModulesAdapter = newModulesAdapter(iconColor ?: primaryColor.takeIf { it != Int.MIN_VALUE }, isGecinaBuilding)
        viewHolder?.homeTopModulesList?.adapter = themedModulesAdapter
        setModules(modules)
    }

    override fun setBuildingData(theme: ThemeEntity) {
        val holder = viewHolder ?: return
        // A missing URL leaves the current image in place.
        theme.homeHeaderImageUrl?.let { holder.homeBackdrop.loadImage(it) }
        theme.logoUrl?.let { holder.homeScreenBuildingLogo.loadImage(it, centerCrop = false) }
    }

    override fun setSections(sections: List<CategoryDataEntity>) {
        sectionsAdapter.submitList(sections)
    }

    override fun setCategories(categories: List<CategoryDataEntity>) {
        // New categories are appended to the shown sections; an empty list changes nothing.
        if (categories.isNotEmpty()) sectionsAdapter.submitList(sectionsAdapter.currentList + categories)
    }

    override fun showDialogForAcceptances(userUuid: String?, buildingName: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.forum_terms_title)
            .setMessage(getString(R.string.forum_terms_building_message, buildingName.orEmpty()))
            .setPositiveButton(R.string.forum_terms_accept, HomeFragmentDialogClickListener(this, userUuid.orEmpty()))
            .setNegativeButton(R.string.forum_terms_cancel, HomeFragmentDismissListener(0))
            .show()
    }

    override fun showCacheBanner(show: Boolean) {
        viewHolder?.updateCacheBanner.setVisible(show)
    }

    override fun hideCacheBanner() = showCacheBanner(false)

    /**
     * Any status shows the banner.
     */
    override fun showCacheBanner(status: UpdateCachedDataStatus) = showCacheBanner(true)

    override fun showLoading() {
        viewHolder?.swipeRefreshLayout?.isRefreshing = true
    }

    override fun hideLoading() {
        viewHolder?.swipeRefreshLayout?.isRefreshing = false
    }

    companion object {
        private const val KEY_BUILDING_APPS = "Home_Screen_building_apps"
        private const val KEY_SEE_MORE = "Home_Screen_see_more"
        private const val BACKDROP_COLLAPSED_SCALE = 1.2f
    }

    /** The promo tile shows the building's promoted article (image, title, description); without one it is hidden. */
    override fun setPromotedArticle(article: CategoryInfoEntity?, isGecinaBuilding: Boolean) {
        val tile = viewHolder?.promoTileView ?: return
        tile.setVisible(article != null)
        article ?: return
        // Without an image URL the drawable is cleared, so a previous article's image does not
        // stay.
        article.imageUrl?.let { tile.binding.promoTileImage.loadImage(it) } ?: tile.binding.promoTileImage.setImageDrawable(null)
        tile.binding.promoTileTitle.text = article.title
        tile.binding.promoTileDescription.text = article.description
    }
}
