/*
 * Collects the home screen's views into one value, so that the rest of the home module can drive
 * them without knowing which of two generated layout bindings was inflated. A caller inflates
 * either the home or the home_v1 layout and passes its binding to the matching factory in the
 * companion. It gets back a holder whose twenty properties point at that layout's views. The
 * holder keeps no state of its own and only holds references, so its views are the same objects
 * the binding owns.
 */
package com.brilatix.modules.home.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.brilatix.databinding.FragmentHomeBinding
import com.brilatix.databinding.FragmentHomeV1Binding

/**
 * As a data class, its equals, hashCode and copy are generated over all twenty properties; since
 * View does not override equals, two holders are equal only when they reference the very same view
 * instances. Every property is non-null, so each binding must expose a non-null view for every id
 * listed here, and a property added here must be supplied in both factories for the code to
 * compile.
 */
data class HomeFragmentViewHolder(
        val swipeRefreshLayout: SRHorizontalRecyclerLayout,
        val homeRoot: CoordinatorLayout,
        val homeAppbar: AppBarLayout,
        val homeCollapsing: CollapsingToolbarLayout,
        val homeBackdrop: ImageView,
        val homePortfolio: ImageView,
        val homeToolbar: Toolbar,
        val homeTopLogo: RelativeLayout,
        val circleCollapsedTarget: Space,
        val homeScreenContentList: NestedScrollView,
        val buildingAppsTitle: TextView,
        val viewAllBuildingApps: TextView,
        val homeTopModulesList: RecyclerView,
        val promoTileView: PromoTileView,
        val articlesSectionsList: RecyclerView,
        val homeScreenBuildingLogo: ImageView,
        val updateCacheBanner: View,
        val updateCacheBannerContainer: ConstraintLayout,
        val bannerImage: ImageView,
        val bannerText: TextView,
) {
    /**
     * There is one factory per binding type, and each maps the binding's views onto the
     * constructor by name; the public constructor can still be called directly.
     */
    companion object {
        // The two functions below build a common view holder from either the home or the home_v1 binding,
        // taking the same fields from each
        fun fromFragmentHomeBinding(
                binding: FragmentHomeBinding
        ): HomeFragmentViewHolder {
            // The update cache banner is an included layout, so the binding exposes it as a nested
            // binding: root gives the banner as a whole, while its container, image and text come
            // from the same nested binding, keeping all four inside one banner instance.
            return HomeFragmentViewHolder(
                    swipeRefreshLayout = binding.swipeRefreshLayout,
                    homeRoot = binding.homeRoot,
                    homeAppbar = binding.homeAppbar,
                    homeCollapsing = binding.homeCollapsing,
                    homeBackdrop = binding.homeBackdrop,
                    homePortfolio = binding.homePortfolio,
                    homeToolbar = binding.homeToolbar,
                    homeTopLogo = binding.homeTopLogo,
                    circleCollapsedTarget = binding.circleCollapsedTarget,
                    homeScreenContentList = binding.homeScreenContentList,
                    buildingAppsTitle = binding.buildingAppsTitle,
                    viewAllBuildingApps = binding.viewAllBuildingApps,
                    homeTopModulesList = binding.homeTopModulesList,
                    promoTileView = binding.promoTileView,
                    articlesSectionsList = binding.articlesSectionsList,
                    homeScreenBuildingLogo = binding.homeScreenBuildingLogo,
                    updateCacheBanner = binding.updateCacheBanner.root,
                    updateCacheBannerContainer = binding.updateCacheBanner.updateCacheBannerContainer,
                    bannerImage = binding.updateCacheBanner.bannerImage,
                    bannerText = binding.updateCacheBanner.bannerText
            )
        }

        /**
         * Mirrors the factory above argument for argument; the two generated binding classes share
         * no common type, so the mapping is written out twice and the two copies have to be
         * changed together.
         */
        fun fromFragmentHomeV1Binding(binding: FragmentHomeV1Binding): HomeFragmentViewHolder {
            return HomeFragmentViewHolder(
                    swipeRefreshLayout = binding.swipeRefreshLayout,
                    homeRoot = binding.homeRoot,
                    homeAppbar = binding.homeAppbar,
                    homeCollapsing = binding.homeCollapsing,
                    homeBackdrop = binding.homeBackdrop,
                    homePortfolio = binding.homePortfolio,
                    homeToolbar = binding.homeToolbar,
                    homeTopLogo = binding.homeTopLogo,
                    circleCollapsedTarget = binding.circleCollapsedTarget,
                    homeScreenContentList = binding.homeScreenContentList,
                    buildingAppsTitle = binding.buildingAppsTitle,
                    viewAllBuildingApps = binding.viewAllBuildingApps,
                    homeTopModulesList = binding.homeTopModulesList,
                    promoTileView = binding.promoTileView,
                    articlesSectionsList = binding.articlesSectionsList,
                    homeScreenBuildingLogo = binding.homeScreenBuildingLogo,
                    updateCacheBanner = binding.updateCacheBanner.root,
                    updateCacheBannerContainer = binding.updateCacheBanner.updateCacheBannerContainer,
                    bannerImage = binding.updateCacheBanner.bannerImage,
                    bannerText = binding.updateCacheBanner.bannerText
            )
        }
    }
}
