/*
 * Runs one Result callback in one of four ways, chosen by the constructor used: delivering tips to
 * ReportsPresenter, reporting an error for EmergencyOptionsPresenter or ReportIncidentPresenter,
 * or running a success callback. Each constructor pairs a fixed classId with its target, so call
 * casts target back to what that constructor received and casts result to what the branch expects.
 */
package com.brilatix.zensarix.modules.reports.presenter

import com.brilatix.zensarix.R
import com.brilatix.zensarix.modules.emergencyoptions.presenter.EmergencyOptionsPresenter
import com.brilatix.zensarix.modules.reportincident.presenter.ReportIncidentPresenter
import com.dorralio.livesafesdk.common.Result
import com.dorralio.livesafesdk.tip.Tip
import timber.log.Timber

/**
 * Shared [Result] callback; [classId] selects which owner's callback runs on [target].
 */
class ReportsPresenterExternalSyntheticLambda0 private constructor(
    private val classId: Int,
    private val target: Any
) : Result<Any?> {

    internal constructor(presenter: EmergencyOptionsPresenter) : this(1, presenter)

    constructor(presenter: ReportIncidentPresenter) : this(3, presenter)

    constructor(presenter: ReportsPresenter) : this(0, presenter)

    constructor(successCallback: () -> Unit) : this(2, successCallback)

    @Suppress("UNCHECKED_CAST")
    override fun call(result: Any?) {
        // ReportIncidentPresenter's id 3 is handled by else, so any id other than 0, 1 and 2 takes
        // that path.
        when (classId) {
            0 -> {
                val presenter = target as ReportsPresenter
                // A non-list result throws here; element types are only checked when the view
                // reads them.
                val tips = result as List<Tip>
                if (tips.isEmpty()) {
                    presenter.view?.handleEmptyTips()
                } else {
                    presenter.view?.setTipsList(tips)
                }
            }
            1 -> {
                val presenter = target as EmergencyOptionsPresenter
                val error = result as Exception
                presenter.embraceEventsListener.sendError(
                    error,
                    presenter.context.getString(R.string.embrace_emergency_call_failure)
                )
            }
            2 -> {
                val successCallback = target as () -> Unit
                Timber.d("Session has been started")
                successCallback.invoke()
            }
            else -> {
                val presenter = target as ReportIncidentPresenter
                val error = result as Exception
                // Unlike branch 1, this branch also logs the exception before reporting it.
                Timber.e(error)
                presenter.embraceEventsListener.sendError(
                    error,
                    presenter.context.getString(R.string.call_security_failure)
                )
            }
        }
    }
}
