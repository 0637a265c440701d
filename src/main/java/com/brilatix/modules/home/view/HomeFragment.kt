package com.brilatix.modules.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentHomeBinding
import com.brilatix.databinding.FragmentHomeV1Binding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.adapter.CategoriesAdapter
import com.brilatix.modules.home.adapter.HomeModuleAdapter
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.contract.UpdateCachedDataStatus
import com.brilatix.modules.home.di.DaggerHomeComponent
import com.brilatix.modules.home.presenter.HomePresenter
import javax.inject.Inject
import kotlin.math.abs

/**
 * The home tab: the building's modules, then its content sections; pull to refresh reloads both. The older look
 * (fragment_home) shows unless the shell's "use-old-home-screen-ui" is off (fragment_home_v1); [viewHolder] holds
 * the views of either.
 */
class HomeFragment : BaseFragment<HomePresenter, HomeContract.View, ViewBinding>(), HomeContract.View {

    @Inject
    lateinit var gecinaIconsProvider: GecinaIconsProvider

    var viewHolder: HomeFragmentViewHolder? = null

    private val component by lazy {
        DaggerHomeComponent.factory().create((activity?.application as HqoApplication).component, this)
    }

    private var localizedStrings: Map<String, String>? = null

    private val modulesAdapter by lazy {
        HomeModuleAdapter(
            onClick = { presenter.handleModuleClick(it) },
            iconColor = primaryColor.takeIf { it != Int.MIN_VALUE },
            fontsProvider = fontsProvider,
            gecinaIconsProvider = gecinaIconsProvider,
            isGecinaBuilding = arguments?.getBoolean("isGecinaBuilding", false) ?: false,
            localizedStrings = localizedStrings
        )
    }

    private val sectionsAdapter by lazy {
        CategoriesAdapter(
            onSeeMoreClick = {},
            onArticleClick = { article, _ -> presenter.handleArticleClick(article) },
            primaryColor = primaryColor,
            fontsProvider = fontsProvider,
            localizedStrings = localizedStrings,
            colorsProvider = colorsProvider
        )
    }

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> ViewBinding =
        if (arguments?.getBoolean("use-old-home-screen-ui", true) != false) FragmentHomeBinding::inflate
        else FragmentHomeV1Binding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val holder = when (val viewBinding = binding) {
            is FragmentHomeV1Binding -> HomeFragmentViewHolder.fromFragmentHomeV1Binding(viewBinding)
            else -> HomeFragmentViewHolder.fromFragmentHomeBinding(viewBinding as FragmentHomeBinding)
        }
        viewHolder = holder
        holder.homeTopModulesList.adapter = modulesAdapter
        holder.articlesSectionsList.adapter = sectionsAdapter
        holder.swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
        holder.homeAppbar.addOnOffsetChangedListener(`HomeFragment$$ExternalSyntheticLambda6`(this))
        holder.bannerImage.setOnClickListener(`HomeFragment$$ExternalSyntheticLambda5`(this, 0))
        holder.viewAllBuildingApps.setOnClickListener(`HomeFragment$$ExternalSyntheticLambda5`(this, 1))
        super.onViewCreated(view, savedInstanceState)
        presenter.showContent(arguments)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewHolder = null
    }

    /** The backdrop grows as the app bar collapses, up to [BACKDROP_COLLAPSED_SCALE] once fully collapsed. */
    fun scaleBackgroundImage(backdrop: ImageView?, verticalOffset: Int) {
        val range = viewHolder?.homeAppbar?.totalScrollRange?.takeIf { it > 0 } ?: return
        val scale = 1f + (BACKDROP_COLLAPSED_SCALE - 1f) * abs(verticalOffset) / range
        backdrop?.scaleX = scale
        backdrop?.scaleY = scale
    }

    override fun applyColors() = Unit

    override fun applyFonts() {
        viewHolder?.let { fontsProvider.titleFont.applyToViews(it.buildingAppsTitle) }
    }

    override fun getLocalizationKeys() = listOf(KEY_BUILDING_APPS, KEY_SEE_MORE)

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        viewHolder?.buildingAppsTitle?.text = texts[KEY_BUILDING_APPS]
        sectionsAdapter.setLocalizedStrings(texts)
    }

    override fun setModules(modules: List<TraitEntity>) {
        modulesAdapter.submitList(modules)
        viewHolder?.buildingAppsTitle.setVisible(modules.isNotEmpty())
        viewHolder?.viewAllBuildingApps.setVisible(modules.isNotEmpty())
    }

    override fun setSections(sections: List<CategoryDataEntity>) {
        sectionsAdapter.submitList(sections)
    }

    override fun showCacheBanner(show: Boolean) {
        viewHolder?.updateCacheBanner.setVisible(show)
    }

    override fun hideCacheBanner() = showCacheBanner(false)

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
}
