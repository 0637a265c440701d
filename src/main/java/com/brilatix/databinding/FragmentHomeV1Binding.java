/*
 * Holds typed references to the views of the home screen layout and builds them from an inflated
 * view tree. Both inflate methods inflate fragment_home_v1 and hand the result to bind. bind looks
 * up each required child by id in a fixed order, stops at the first one that is missing and throws
 * with that id's resource name; otherwise it passes every view to the constructor. The root must
 * be an SRHorizontalRecyclerLayout, and it is stored twice, as rootView and as swipeRefreshLayout.
 * The update cache banner is kept as a nested binding rather than a bare view.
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
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.brilatix.R;
import com.brilatix.modules.home.view.PromoTileView;
import com.brilatix.modules.home.view.SRHorizontalRecyclerLayout;

public final class FragmentHomeV1Binding implements ViewBinding {
  /**
   * Same object as swipeRefreshLayout when the binding comes from bind, which fills both from the
   * root view.
   */
  @NonNull
  public final SRHorizontalRecyclerLayout rootView;

  @NonNull
  public final RecyclerView articlesSectionsList;

  @NonNull
  public final TextView buildingAppsTitle;

  @NonNull
  public final Space circleCollapsedTarget;

  @NonNull
  public final AppBarLayout homeAppbar;

  @NonNull
  public final ImageView homeBackdrop;

  @NonNull
  public final CollapsingToolbarLayout homeCollapsing;

  @NonNull
  public final ImageView homePortfolio;

  @NonNull
  public final CoordinatorLayout homeRoot;

  @NonNull
  public final ImageView homeScreenBuildingLogo;

  @NonNull
  public final NestedScrollView homeScreenContentList;

  @NonNull
  public final Toolbar homeToolbar;

  @NonNull
  public final RelativeLayout homeTopLogo;

  @NonNull
  public final RecyclerView homeTopModulesList;

  @NonNull
  public final PromoTileView promoTileView;

  /**
   * This is the root view itself, not a child. bind fills it by casting rootView, because the
   * child search never matches the root.
   */
  @NonNull
  public final SRHorizontalRecyclerLayout swipeRefreshLayout;

  /**
   * Wraps the banner subtree found at update_cache_banner, so the banner's own views are reached
   * through this binding and not through fields here.
   */
  @NonNull
  public final ItemUpdateCacheBannerBinding updateCacheBanner;

  @NonNull
  public final TextView viewAllBuildingApps;

  /**
   * Only stores the references and does no lookup or type check. Code that calls it directly must
   * pass views that really belong together.
   */
  public FragmentHomeV1Binding(@NonNull SRHorizontalRecyclerLayout rootView,
      @NonNull RecyclerView articlesSectionsList, @NonNull TextView buildingAppsTitle,
      @NonNull Space circleCollapsedTarget, @NonNull AppBarLayout homeAppbar,
      @NonNull ImageView homeBackdrop, @NonNull CollapsingToolbarLayout homeCollapsing,
      @NonNull ImageView homePortfolio, @NonNull CoordinatorLayout homeRoot,
      @NonNull ImageView homeScreenBuildingLogo, @NonNull NestedScrollView homeScreenContentList,
      @NonNull Toolbar homeToolbar, @NonNull RelativeLayout homeTopLogo,
      @NonNull RecyclerView homeTopModulesList, @NonNull PromoTileView promoTileView,
      @NonNull SRHorizontalRecyclerLayout swipeRefreshLayout,
      @NonNull ItemUpdateCacheBannerBinding updateCacheBanner,
      @NonNull TextView viewAllBuildingApps) {
    this.rootView = rootView;
    this.articlesSectionsList = articlesSectionsList;
    this.buildingAppsTitle = buildingAppsTitle;
    this.circleCollapsedTarget = circleCollapsedTarget;
    this.homeAppbar = homeAppbar;
    this.homeBackdrop = homeBackdrop;
    this.homeCollapsing = homeCollapsing;
    this.homePortfolio = homePortfolio;
    this.homeRoot = homeRoot;
    this.homeScreenBuildingLogo = homeScreenBuildingLogo;
    this.homeScreenContentList = homeScreenContentList;
    this.homeToolbar = homeToolbar;
    this.homeTopLogo = homeTopLogo;
    this.homeTopModulesList = homeTopModulesList;
    this.promoTileView = promoTileView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.updateCacheBanner = updateCacheBanner;
    this.viewAllBuildingApps = viewAllBuildingApps;
  }

  @Override
  @NonNull
  public SRHorizontalRecyclerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeV1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the new root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params, and attaching is left to the addView
    // below. So when attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind can throw for a missing view or a wrong root type, so a layout that does not match
    // these fields fails here, right after inflation.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeV1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // holding the failed id. A full pass returns from inside the block and never reaches the
    // throw.
    missingId: {
      id = R.id.articles_sections_list;
      // findChildViewById searches the descendants of rootView, not rootView itself. It returns
      // null when no descendant has the id or when rootView is not a ViewGroup.
      RecyclerView articlesSectionsList = ViewBindings.findChildViewById(rootView, id);
      if (articlesSectionsList == null) {
        break missingId;
      }

      id = R.id.building_apps_title;
      TextView buildingAppsTitle = ViewBindings.findChildViewById(rootView, id);
      if (buildingAppsTitle == null) {
        break missingId;
      }

      id = R.id.circle_collapsed_target;
      Space circleCollapsedTarget = ViewBindings.findChildViewById(rootView, id);
      if (circleCollapsedTarget == null) {
        break missingId;
      }

      id = R.id.home_appbar;
      AppBarLayout homeAppbar = ViewBindings.findChildViewById(rootView, id);
      if (homeAppbar == null) {
        break missingId;
      }

      id = R.id.home_backdrop;
      ImageView homeBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (homeBackdrop == null) {
        break missingId;
      }

      id = R.id.home_collapsing;
      CollapsingToolbarLayout homeCollapsing = ViewBindings.findChildViewById(rootView, id);
      if (homeCollapsing == null) {
        break missingId;
      }

      id = R.id.home_portfolio;
      ImageView homePortfolio = ViewBindings.findChildViewById(rootView, id);
      if (homePortfolio == null) {
        break missingId;
      }

      id = R.id.home_root;
      CoordinatorLayout homeRoot = ViewBindings.findChildViewById(rootView, id);
      if (homeRoot == null) {
        break missingId;
      }

      id = R.id.home_screen_building_logo;
      ImageView homeScreenBuildingLogo = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenBuildingLogo == null) {
        break missingId;
      }

      id = R.id.home_screen_content_list;
      NestedScrollView homeScreenContentList = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenContentList == null) {
        break missingId;
      }

      id = R.id.home_toolbar;
      Toolbar homeToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }

      id = R.id.home_top_logo;
      RelativeLayout homeTopLogo = ViewBindings.findChildViewById(rootView, id);
      if (homeTopLogo == null) {
        break missingId;
      }

      id = R.id.home_top_modules_list;
      RecyclerView homeTopModulesList = ViewBindings.findChildViewById(rootView, id);
      if (homeTopModulesList == null) {
        break missingId;
      }

      id = R.id.promo_tile_view;
      PromoTileView promoTileView = ViewBindings.findChildViewById(rootView, id);
      if (promoTileView == null) {
        break missingId;
      }

      // There is no lookup here because the swipe layout is the root, which a child search would
      // never find. The cast throws ClassCastException if the layout's root has another type,
      // before the remaining lookups run.
      SRHorizontalRecyclerLayout swipeRefreshLayout = (SRHorizontalRecyclerLayout) rootView;

      id = R.id.update_cache_banner;
      View updateCacheBanner = ViewBindings.findChildViewById(rootView, id);
      if (updateCacheBanner == null) {
        break missingId;
      }
      // The banner is first found as a plain View and then bound through its own binding class,
      // which gives typed access to its children.
      ItemUpdateCacheBannerBinding binding_updateCacheBanner = ItemUpdateCacheBannerBinding.bind(updateCacheBanner);

      id = R.id.view_all_building_apps;
      TextView viewAllBuildingApps = ViewBindings.findChildViewById(rootView, id);
      if (viewAllBuildingApps == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and swipeRefreshLayout refer to the
      // same object.
      return new FragmentHomeV1Binding((SRHorizontalRecyclerLayout) rootView, articlesSectionsList,
          buildingAppsTitle, circleCollapsedTarget, homeAppbar, homeBackdrop, homeCollapsing,
          homePortfolio, homeRoot, homeScreenBuildingLogo, homeScreenContentList, homeToolbar,
          homeTopLogo, homeTopModulesList, promoTileView, swipeRefreshLayout,
          binding_updateCacheBanner, viewAllBuildingApps);
    }
    // Reached only through a break. For example, if every view up to home_screen_content_list was
    // found but home_toolbar was not, id still holds R.id.home_toolbar. The message then ends with
    // its full resource name in the form package:id/home_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
