/*
 * Drives the request-access screen: it fills the view with localized text and a message chosen
 * from shared preferences, and sends a mobile access request for the default building when the
 * user taps the button. A request is allowed only after a 24-hour lockout, measured from a
 * "start_time" timestamp that is stored when a follow-up card status check reports REQUESTED.
 * Subscriptions made for a request are kept as dispose callbacks and released together in
 * onViewDestroyed. The view must be attached through bindView before onViewCreated, or the updates
 * have no target.
 */
package com.brilatix.mobileaccess.modules.requestaccess.presenter

import android.content.Context
import android.content.SharedPreferences
import android.text.Html

import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatus
import com.brilatix.mobileaccess.modules.requestaccess.contract.RequestAccessContract
import com.brilatix.mobileaccess.services.MobileAccessRepository

import java.util.Date

import javax.inject.Inject

import timber.log.Timber

class RequestAccessPresenter @Inject constructor(
    private val mobileAccessRepository: MobileAccessRepository,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
        private val context: Context
) : RequestAccessContract.Presenter {
    /**
     * Set by bindView; every callback reaches it through a safe call, so while it is null updates
     * are dropped rather than failing.
     */
    var view: RequestAccessContract.View? = null
    /**
     * Lockout length in hours, compared against whole elapsed hours in isDisableTimeExpired.
     */
    private val timeExpired = 24
    /**
     * Dispose actions for the request subscriptions, run and cleared in onViewDestroyed.
     */
    private val disposers = mutableListOf<() -> Unit>()

    // True once more than timeExpired hours have passed since the last stored request time
    fun isDisableTimeExpired() : Boolean {
        val endTime = Date().time
        val startTime = sharedPreferences.getLong("start_time", 0L)
        // Integer division truncates to whole hours: 24h 59m elapsed gives 24, which is not above
        // 24, so the lockout holds; 25h gives 25 and it ends. With no stored start_time the
        // default 0 makes the difference huge, so a first request is allowed.
        val diffTimeHour = (endTime - startTime)/ (1000 * 60 * 60)
        return diffTimeHour > timeExpired
    }

    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { stringValues ->
                view?.setLocalization(stringValues)
                view?.showRequestAccessButton(sharedPreferences.getBoolean("showRequestAccessButton", false))
                // Portfolio builds use a formatted resource message that embeds the app name and a
                // link anchor; other builds use the stored noCredentialsMessage as is.
                val str = if(sharedPreferences.getBoolean("IS_CF_PORTFOLIO", false)) {
                    context.getString(R.string.request_access_custom_message,
                        sharedPreferences.getString("APP_NAME", ""),
                        "<a href=\"https://property-forms.example/access-card-forms/\">Property Access Authorization</a>",
                        sharedPreferences.getString("APP_NAME", ""),
                        sharedPreferences.getString("APP_NAME", ""))
                } else {
                    sharedPreferences.getString("noCredentialsMessage", "")
                }
                // Parsing as HTML turns the anchor into a link span, which the view makes
                // clickable.
                view?.showNoCredentialsText(Html.fromHtml(str, Html.FROM_HTML_MODE_COMPACT))
            }
        }
    }

    /**
     * Needs bindView to have run first; with no view the keys are null and loadLocalization does
     * nothing.
     */
    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
        disposers.forEach { it() }
        disposers.clear()
    }

    override fun requestMobileAccess() {
        // Does nothing while the lockout is active, so repeated taps cannot send a second request
        // inside 24 hours.
        if(isDisableTimeExpired()) {
            // The button is disabled before the request starts and re-enabled only on failure.
            view?.setRequestAccessButtonEnabled(false)
            view?.showLoading()
            val uuidSubscription = defaultBuildingUuidProvider.getDefaultBuildingUuid
                .subscribe { defaultBuildingUuid ->
                    defaultBuildingUuid?.let {
                        val requestSubscription = mobileAccessRepository.requestMobileAccess(defaultBuildingUuid)
                            .withDefaultProgressObserver(view)
                            .doFinally {view?.hideLoading() }
                            .subscribe(
                            {
                                // After a successful request the card status is re-read, and only
                                // that result decides whether the lockout starts.
                                defaultBuildingUuidProvider.getDefaultBuildingUuid
                                    .flatMap { mobileAccessRepository.getCardStatus(it) }
                                    .subscribe({
                                            // Any other state leaves start_time unchanged, so the
                                            // button stays available.
                                            if(it.dataEntity?.state == CardStatus.REQUESTED) {
                                                sharedPreferences.edit().putLong("start_time",
                                                    Date().time)
                                                    .apply()
                                            }
                                    }, { error -> Timber.e(error) })
                                view?.showDialogBottomSheet()
                            },
                            { error ->
                                view?.setRequestAccessButtonEnabled(true)
                                view?.showToast(error.message)
                                Timber.e(error)
                            })
                        // Registered so a view destroyed mid-request disposes the pending request.
                        disposers.add { requestSubscription.dispose() }
                    }
                }
            disposers.add { uuidSubscription.dispose() }
        }
    }

    override fun updateRequestAccessButton() {
        // Enabled exactly when the lockout has expired; called from the fragment's onResume.
        view?.setRequestAccessButtonEnabled(isDisableTimeExpired())
    }

    override fun unbindView() {
    }

    override fun <Type : BaseView> bindView(view: Type) {
        // A view of another type leaves view null, silencing all later updates.
        this.view = view as? RequestAccessContract.View
    }
}
