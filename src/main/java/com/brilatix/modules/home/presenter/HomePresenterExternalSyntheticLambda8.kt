/*
 * Handles the outcome of the home promoted-article load and an error in the splash segment lookup,
 * with classId choosing the branch. The first constructor takes classId from its caller, so one
 * presenter, flag and callback can be captured twice: once as the success handler (0) and once as
 * the error handler (1). The second constructor fixes classId at 2 for the splash case. With the
 * first constructor, classId must be 0 or 1, since any other value routes to the splash branch and
 * its SplashPresenter cast.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.core.data.repository.Status
import com.brilatix.entities.homecontent.CategoryInfoEntity
import com.brilatix.modules.home.contract.HomeContract
import com.brilatix.modules.splash.presenter.SplashPresenter
import com.brilatix.modules.splash.presenter.SplashPresenterGetSegmentInfo21
import io.reactivex.functions.Consumer
import timber.log.Timber

class HomePresenterExternalSyntheticLambda8 : Consumer<Any?> {
    /**
     * 0 is the promoted-article result, 1 is its stream error, and any other value is the splash
     * segment error.
     */
    val classId: Int
    val captured0: Any
    val captured1: Boolean
    val captured2: Any?

    constructor(presenter: HomePresenter, flag: Boolean, callback: (() -> Unit)?, classId: Int) {
        this.classId = classId
        captured0 = presenter
        captured1 = flag
        captured2 = callback
    }

    constructor(presenter: SplashPresenter, segmentData: SplashPresenter.SegmentData?, flag: Boolean) {
        classId = 2
        captured0 = presenter
        captured2 = segmentData
        captured1 = flag
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(IllegalAccessException::class)
    override fun accept(obj: Any?) {
        when (this.classId) {
            0 -> {
                val presenter = this.captured0 as HomePresenter
                val flag = this.captured1
                val callback = this.captured2 as (() -> Unit)?
                val resource = obj as Resource<*>
                // LOADING emissions neither update the view nor run the callback; only a finished
                // load, successful or not, does both.
                if (resource.status == Status.SUCCESS || resource.status == Status.ERROR) {
                    val view: HomeContract.View? = presenter.view
                    view?.setPromotedArticle(resource.data as CategoryInfoEntity?, flag)
                    callback?.invoke()
                }
            }
            1 -> {
                val presenter = this.captured0 as HomePresenter
                val flag = this.captured1
                val callback = this.captured2 as (() -> Unit)?
                val error = obj as Throwable
                val view: HomeContract.View? = presenter.view
                // A stream error clears the promoted article with null but keeps the same flag.
                // The callback still runs, so the caller continues as it would after an ERROR
                // resource.
                view?.setPromotedArticle(null, flag)
                Timber.e(error)
                callback?.invoke()
            }
            else -> {
                val presenter = this.captured0 as SplashPresenter
                val data = this.captured2 as SplashPresenter.SegmentData?
                val flag = this.captured1
                val error = obj as Throwable
                Timber.e(error)
                // Analytics initialization still runs after the segment lookup fails, using
                // whatever SegmentData was captured. Each entity argument is null when that data
                // is null. The final argument is a SplashPresenterGetSegmentInfo21 built from the
                // presenter and flag.
                presenter.initLaunchDarklyAndSegmentAnalytics(
                    data?.userInfoEntity,
                    data?.defaultBuildingEntity,
                    null,
                    data?.buildings,
                    null,
                    SplashPresenterGetSegmentInfo21(presenter, flag)
                )
            }
        }
    }
}
