/*
 * Reacts to the outcome of loading start-up segment data, and only the constructor's argument
 * order decides the branch: presenter then flag gives 0 (a SegmentData result), presenter then
 * callback gives 1 (an error). On success with terms accepted, it stores the data on the
 * presenter. It then gets payments and company, from cache when the vertical flag is set and
 * remotely otherwise. SplashPresenterExternalSyntheticLambda5 receives the result with type 1, and
 * HomePresenterExternalSyntheticLambda8 receives failures.
 */
package com.brilatix.modules.splash.presenter

import com.brilatix.core.utils.extensions.isUnauthorized
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda11
import com.brilatix.modules.home.presenter.HomePresenterExternalSyntheticLambda8

import io.reactivex.Single
import io.reactivex.functions.Consumer

import timber.log.Timber

internal class SplashPresenterExternalSyntheticLambda4 private constructor(
    private val presenter: SplashPresenter,
    private val isMAVerticalEnabled: Boolean,
    private val onStartLoaded: () -> Unit,
    private val resultType: Int
) : Consumer<Any> {

    constructor(presenter: SplashPresenter, onStartLoaded: () -> Unit, isMAVerticalEnabled: Boolean) :
        this(presenter, isMAVerticalEnabled, onStartLoaded, 1)

    constructor(presenter: SplashPresenter, isMAVerticalEnabled: Boolean, onStartLoaded: () -> Unit) :
        this(presenter, isMAVerticalEnabled, onStartLoaded, 0)

    override fun accept(t: Any) {
        if (resultType == 0) {
            val segmentData = t as SplashPresenter.SegmentData
            // A missing user info counts as accepted terms
            if (segmentData.userInfoEntity?.termsAccepted != false) {
                // On the cached path, a zip error is replaced through
                // HomePresenterExternalSyntheticLambda11 before the subscriber sees it.
                presenter.currentSegmentData = segmentData
                (if (isMAVerticalEnabled)
                    Single.zip(
                        presenter.paymentsRepository.getCachedPaymentCards(),
                        presenter.companiesRepository.getCachedCompanyByUuid(
                            segmentData.userInfoEntity?.companyUuid
                        ),
                        SplashPresenterExternalSyntheticLambda2(
                            segmentData,
                            0
                        )
                    ).onErrorResumeNext(
                        HomePresenterExternalSyntheticLambda11(
                            presenter,
                            segmentData
                        )
                    )
                else
                    presenter.getRemoteSegmentInfo(
                        segmentData
                    )).subscribe(
                    SplashPresenterExternalSyntheticLambda5(
                        presenter,
                        isMAVerticalEnabled,
                        1
                    ),
                    HomePresenterExternalSyntheticLambda8(
                        presenter,
                        segmentData,
                        isMAVerticalEnabled
                    )
                )
                // The callback runs right after subscribing and does not wait for the payments and
                // company results.
                onStartLoaded.invoke()
            } else {
                // Terms set explicitly to false take the same path as a missing token.
                presenter.onEmptyToken()
            }
        } else {
            Timber.e(t as Throwable)
            // An unauthorized error goes to the empty-token path. Any other error still starts
            // analytics, with no user data, so start-up goes on.
            if (t.isUnauthorized()) {
                presenter.onEmptyToken()
            } else {
                // All five data arguments are null because this error path has no segment data.
                presenter.initLaunchDarklyAndSegmentAnalytics(null, null, null, null, null, SplashPresenterLoadInfoForSegmentAnalytics4_1(presenter, isMAVerticalEnabled))
                onStartLoaded.invoke()
            }
        }
    }
}
