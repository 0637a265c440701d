/*
 * Contract of the Discover tab. The presenter loads pages of content, opens and applies filters
 * and handles item clicks, and the view shows the list, the chosen filters and the texts. The
 * router, which extends ConnectivityWarningRouter, opens the filter screen and single items.
 */
package com.brilatix.modules.discover.contract

import android.content.DialogInterface
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import com.brilatix.core.modules.connectivity.warning.ConnectivityWarningRouter
import com.brilatix.core.modules.presenter.BasePresenter
import com.brilatix.core.modules.view.BaseView
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.filters.adapter.FilterOption

interface DiscoverContract {
    interface View : BaseView {
        fun getLocalizationKeys(): List<String>

        fun setLocalization(texts: Map<String, String>)

        /**
         * Entries may be null; DiscoverFragment drops them before showing the list.
         */
        fun setList(items: List<CategoryInfoEntity?>)

        fun displayFilters(filters: List<FilterOption>)

        fun resetFilters()
    }

    interface Presenter : BasePresenter {
        fun loadHomeScreenContent(page: Int = 0)

        fun handleOpenFilterClick(activityResultLauncher: ActivityResultLauncher<Bundle>)

        /**
         * DiscoverFragment's clear button passes null for both lists.
         */
        fun handleSelectedFilters(categories: List<FilterOption>?, contentTypes: List<FilterOption>?)

        fun resetFilters()

        /**
         * sharedElements pairs each card view with its transition name; DiscoverFragment passes an
         * empty map when the card has no transition name.
         */
        fun handleItemClick(item: CategoryInfoEntity, sharedElements: Map<android.view.View, String>, showConnectionDialog: Boolean = true)

        fun handleShowNoConnectionDialog(
            fragmentManager: FragmentManager,
            listener: DialogInterface.OnDismissListener?,
            repeatCallback: Function0<Unit>,
        )

        fun handleHideNoConnectionDialog(fragmentManager: FragmentManager)
    }

    interface Router : ConnectivityWarningRouter {
        fun openFilter(categories: List<FilterOption>, contentTypes: List<FilterOption>, activityResultLauncher: ActivityResultLauncher<Bundle>)

        fun openNativeItem(item: CategoryInfoEntity, sharedElements: Map<android.view.View, String> = mapOf())
    }
}
