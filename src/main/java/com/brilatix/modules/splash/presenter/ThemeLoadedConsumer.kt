/*
 * Reacts to each theme resource emitted during the splash. A usable header image URL starts the
 * image chain; otherwise content loads without a header image.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.core.utils.extensions.runNotEmpty
import com.brilatix.entities.homecontent.PreloadedHomeData
import com.brilatix.entities.theme.ThemeEntity
import io.reactivex.functions.Consumer

internal class ThemeLoadedConsumer(
    private val presenter: SplashPresenter,
    private val sharedElements: MutableMap<android.view.View, String>,
    private val deeplinkParams: String,
    private val isFirstLoad: Boolean,
    private val preloadedHomeData: PreloadedHomeData?
) : Consumer<Any> {
    /**
     * The value must be a Resource, or the cast throws ClassCastException. The generic type is not
     * checked at runtime.
     */
    override fun accept(next: Any) {
        (next as Resource<ThemeEntity?>).let { it1 ->
            if (it1.status == Status.SUCCESS || it1.status == Status.ERROR) {
                // An ERROR resource still counts when it carries data. Any other status, or null
                // data, makes no call at all, so content loading does not start from this
                // emission.
                it1.data?.let { themeEntity ->
                    // A missing or empty header image URL loads the content without a header bitmap
                    if (themeEntity.homeHeaderImageUrl?.runNotEmpty(
                            ThemeImageUrlCallback(
                                presenter.context,
                                themeEntity,
                                presenter,
                                sharedElements,
                                deeplinkParams,
                                isFirstLoad,
                                preloadedHomeData
                            )
                        ) == null) {
                        presenter.loadContent(null, sharedElements, deeplinkParams, isFirstLoad, preloadedHomeData)
                    }
                }
            }
        }
    }
}
