package com.brilatix.modules.home.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brilatix.app.HqoApplication
import com.brilatix.core.modules.view.fragments.BaseFragment
import com.brilatix.core.services.GecinaIconsProvider
import com.brilatix.core.utils.extensions.applyToViews
import com.brilatix.core.utils.extensions.setVisible
import com.brilatix.databinding.FragmentHomeBinding
import com.brilatix.entities.homecontent.CategoryDataEntity
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.home.adapter.CategoriesAdapter
import com.brilatix.modules.home.adapter.HomeModuleAdapter
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.home.contract.UpdateCachedDataStatus
import com.brilatix.modules.home.di.DaggerHomeComponent
import com.brilatix.modules.home.presenter.HomePresenter
import javax.inject.Inject

/**
 * The home tab: the building's modules, then its content sections; pull to refresh reloads both.
 */
class HomeFragment : BaseFragment<HomePresenter, HomeContract.View, FragmentHomeBinding>(), HomeContract.View {

    @Inject
    lateinit var gecinaIconsProvider: GecinaIconsProvider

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

    override fun getBindingInflater(): (LayoutInflater, ViewGroup, Boolean) -> FragmentHomeBinding = FragmentHomeBinding::inflate

    override fun getViewForBind() = this

    override fun injectDependencies() {
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.homeTopModulesList.adapter = modulesAdapter
        binding.articlesSectionsList.adapter = sectionsAdapter
        binding.swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
        super.onViewCreated(view, savedInstanceState)
        presenter.showContent(arguments)
    }

    override fun applyColors() = Unit

    override fun applyFonts() {
        fontsProvider.titleFont.applyToViews(binding.buildingAppsTitle)
    }

    override fun getLocalizationKeys() = listOf(KEY_BUILDING_APPS, KEY_SEE_MORE)

    override fun setLocalization(texts: Map<String, String>) {
        localizedStrings = texts
        binding.buildingAppsTitle.text = texts[KEY_BUILDING_APPS]
        sectionsAdapter.setLocalizedStrings(texts)
    }

    override fun setModules(modules: List<TraitEntity>) {
        modulesAdapter.submitList(modules)
        binding.buildingAppsTitle.setVisible(modules.isNotEmpty())
    }

    override fun setSections(sections: List<CategoryDataEntity>) {
        sectionsAdapter.submitList(sections)
    }

    override fun showCacheBanner(show: Boolean) {
        binding.updateCacheBanner.setVisible(show)
    }

    override fun showCacheBanner(status: UpdateCachedDataStatus) {
        binding.updateCacheBanner.setVisible(true)
    }

    override fun hideCacheBanner() {
        binding.updateCacheBanner.setVisible(false)
    }

    override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    companion object {
        private const val KEY_BUILDING_APPS = "Home_Screen_building_apps"
        private const val KEY_SEE_MORE = "Home_Screen_see_more"
    }
}
