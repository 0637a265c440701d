/*
 * Binds the home screen layout, whose root is itself an SRHorizontalRecyclerLayout. That root
 * holds a CoordinatorLayout with a collapsing app bar, toolbar, logo and scrolling content lists,
 * a PromoTileView and an included update cache banner. inflate inflates fragment_home and
 * delegates to bind, which casts the root and runs the private constructor. The constructor stores
 * the root twice and performs the remaining lookups once. The banner is exposed as its own nested
 * binding rather than as a plain view.
 */
package com.brilatix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brilatix.R;
import com.brilatix.modules.home.view.PromoTileView;
import com.brilatix.modules.home.view.SRHorizontalRecyclerLayout;

/**
 * Typed references to the views of the fragment_home layout (the home screen's older look; fragment_home_v1 has the
 * same views).
 */
public final class FragmentHomeBinding implements ViewBinding {
    /**
     * Typed as the custom layout class, so callers get its own methods through getRoot without
     * casting.
     */
    @NonNull
    private final SRHorizontalRecyclerLayout rootView;

    /**
     * Holds the same object as rootView, so it gives the root a name that matches its role in the
     * layout.
     */
    @NonNull
    public final SRHorizontalRecyclerLayout swipeRefreshLayout;

    @NonNull
    public final CoordinatorLayout homeRoot;

    @NonNull
    public final AppBarLayout homeAppbar;

    @NonNull
    public final CollapsingToolbarLayout homeCollapsing;

    @NonNull
    public final ImageView homeBackdrop;

    @NonNull
    public final ImageView homePortfolio;

    @NonNull
    public final Toolbar homeToolbar;

    @NonNull
    public final RelativeLayout homeTopLogo;

    @NonNull
    public final Space circleCollapsedTarget;

    @NonNull
    public final NestedScrollView homeScreenContentList;

    @NonNull
    public final TextView buildingAppsTitle;

    @NonNull
    public final TextView viewAllBuildingApps;

    @NonNull
    public final RecyclerView homeTopModulesList;

    @NonNull
    public final PromoTileView promoTileView;

    @NonNull
    public final RecyclerView articlesSectionsList;

    @NonNull
    public final ImageView homeScreenBuildingLogo;

    @NonNull
    public final ItemUpdateCacheBannerBinding updateCacheBanner;

    /**
     * The constructor does no lookup for the root, and every other field comes from one search of
     * the tree under it.
     */
    private FragmentHomeBinding(@NonNull SRHorizontalRecyclerLayout rootView) {
        this.rootView = rootView;
        // Assigned from the root itself instead of a lookup, so the two fields are always the same
        // instance.
        swipeRefreshLayout = rootView;
        homeRoot = rootView.findViewById(R.id.home_root);
        homeAppbar = rootView.findViewById(R.id.home_appbar);
        homeCollapsing = rootView.findViewById(R.id.home_collapsing);
        homeBackdrop = rootView.findViewById(R.id.home_backdrop);
        homePortfolio = rootView.findViewById(R.id.home_portfolio);
        homeToolbar = rootView.findViewById(R.id.home_toolbar);
        homeTopLogo = rootView.findViewById(R.id.home_top_logo);
        circleCollapsedTarget = rootView.findViewById(R.id.circle_collapsed_target);
        homeScreenContentList = rootView.findViewById(R.id.home_screen_content_list);
        buildingAppsTitle = rootView.findViewById(R.id.building_apps_title);
        viewAllBuildingApps = rootView.findViewById(R.id.view_all_building_apps);
        homeTopModulesList = rootView.findViewById(R.id.home_top_modules_list);
        promoTileView = rootView.findViewById(R.id.promo_tile_view);
        articlesSectionsList = rootView.findViewById(R.id.articles_sections_list);
        homeScreenBuildingLogo = rootView.findViewById(R.id.home_screen_building_logo);
        // Wraps the included banner view in its own binding, so the banner's children are reached
        // through this field's members. The view found under this id is passed straight to that
        // binding's bind.
        updateCacheBanner = ItemUpdateCacheBannerBinding.bind(rootView.findViewById(R.id.update_cache_banner));
    }

    @Override
    @NonNull
    public SRHorizontalRecyclerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that parent, when given, only sets the root's layout params.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        // A true flag requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        // Throws ClassCastException unless the root is an SRHorizontalRecyclerLayout, which bind
        // requires for both root fields.
        return new FragmentHomeBinding((SRHorizontalRecyclerLayout) rootView);
    }
}
