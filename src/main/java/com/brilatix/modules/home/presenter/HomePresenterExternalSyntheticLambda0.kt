/*
 * Wraps two HomePresenter reactions in one RxJava Action, so either can be passed wherever a
 * no-argument completion callback is expected.
 */
package com.brilatix.modules.home.presenter

import com.brilatix.modules.home.contract.UpdateCachedDataStatus

import io.reactivex.functions.Action

// Shared Action for HomePresenter; `$r8$classId` selects which body runs.
class HomePresenterExternalSyntheticLambda0(presenter: HomePresenter, i: Int) : Action {
    @JvmField
    val `$r8$classId`: Int = i

    @JvmField
    val `f$0`: HomePresenter = presenter

    override fun run() {
        val homePresenter = `f$0`
        // Only id 0 opens the forum; every other id, not just 1, shows the WARNING cache banner,
        // and that does nothing while view is null.
        when (`$r8$classId`) {
            0 -> homePresenter.router.openCommunityForum()
            else -> homePresenter.view?.showCacheBanner(UpdateCachedDataStatus.WARNING)
        }
    }
}
