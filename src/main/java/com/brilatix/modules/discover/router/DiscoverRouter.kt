/*
 * Routes Discover navigation: an item opens in ArticleViewActivity with its shared elements. A
 * filter request only logs a warning with the counts of the current choices and launches nothing.
 */
package com.brilatix.modules.discover.router

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.articleview.ArticleViewActivity
import com.brilatix.modules.discover.contract.DiscoverContract
import com.brilatix.modules.discover.view.DiscoverFragment
import com.brilatix.modules.filters.adapter.FilterOption
import timber.log.Timber
import javax.inject.Inject

/**
 * Opens a Discover item in the article screen. The filter screen is not in the app: asking for it is logged.
 */
class DiscoverRouter @Inject constructor(private val fragment: DiscoverFragment) : DiscoverContract.Router {

    override fun openFilter(
        categories: List<FilterOption>,
        contentTypes: List<FilterOption>,
        activityResultLauncher: ActivityResultLauncher<Bundle>
    ) {
        // Timber fills the two %d with the list sizes; the launcher is left alone, so no result
        // comes back through it.
        Timber.w("The filter screen is not in the build (%d categories, %d content types chosen)", categories.size, contentTypes.size)
    }

    override fun openNativeItem(item: CategoryInfoEntity, sharedElements: Map<View, String>) {
        // fragment.activity is passed as read, so a detached fragment hands over null.
        ArticleViewActivity.navigate(fragment.activity, item, sharedElements)
    }
}
