/*
 * Consumes one of three results, chosen by the int. With 0 it logs a failed custom GIF logo and
 * still reports start-up as loaded. With 1 it stores the received SegmentData on the presenter and
 * starts LaunchDarkly and Segment analytics from its fields, passing a callback that carries the
 * vertical flag. With 2 it sorts trait modules for a ViewAllModulesPresenter and sends them to its
 * view. The SplashPresenter constructor passes its int through unchanged, while the
 * ViewAllModulesPresenter constructor always uses 2.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.data.repository.Resource
import com.brilatix.entities.trait.TraitEntity
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenter
import com.brilatix.modules.viewall.presenter.ViewAllModulesPresenterOnViewCreatedSortedBy1

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class SplashPresenterExternalSyntheticLambda5 private constructor(
    private val resultType: Int,
    private val target: Any,
    private val isMAVerticalEnabled: Boolean
) : Consumer<Any> {

    constructor(presenter: SplashPresenter, isMAVerticalEnabled: Boolean, resultType: Int) :
        this(resultType, presenter, isMAVerticalEnabled)

    constructor(presenter: ViewAllModulesPresenter, isMAVerticalEnabled: Boolean) :
        this(2, presenter, isMAVerticalEnabled)

    override fun accept(t: Any) {
        when (resultType) {
            0 -> {
                val presenter = target as SplashPresenter
                Timber.e(t as Throwable, "Unable to load GIF as custom logo")
                // The view is still notified after the error, so start-up is not blocked by a
                // failed logo.
                presenter.view?.onStartLoaded(isMAVerticalEnabled)
            }

            1 -> {
                val presenter = target as SplashPresenter
                val segmentData: SplashPresenter.SegmentData = t as SplashPresenter.SegmentData
                // The presenter keeps the latest data before analytics set-up begins.
                presenter.currentSegmentData = segmentData
                presenter.initLaunchDarklyAndSegmentAnalytics(
                    userInfoEntity = segmentData.userInfoEntity,
                    defaultBuildingEntity = segmentData.defaultBuildingEntity,
                    payments = segmentData.payments,
                    userBuildings = segmentData.buildings,
                    companyName = segmentData.companyName,
                    onSuccess = SplashPresenterGetSegmentInfo1_1(presenter, isMAVerticalEnabled)
                )
            }
            2 -> {
                val presenter = target as ViewAllModulesPresenter
                val traits: Resource<List<TraitEntity>> = t as Resource<List<TraitEntity>>
                // A Resource with null data skips the branch, and the view is not updated.
                traits.data?.let {
                    // The sorted result is turned into a mutable list so that removeIf can change
                    // it.
                    val sortedList = it.sortedWith(ViewAllModulesPresenterOnViewCreatedSortedBy1())
                        .toMutableList()
                    // Dallanex modules stay only when the stored flag is nonzero. A missing key
                    // reads as 0 and removes them.
                    if (presenter.sharedPreferences.getInt("macImplementationEnabled", 0) == 0) {
                        sortedList.removeIf { data -> data.module == TraitEntity.Modules.DALLANEX }
                    }
                    // The vertical flag is sent to the view together with the filtered list.
                    presenter.view?.setList(sortedList, isMAVerticalEnabled)
                }
            }
        }
    }
}
