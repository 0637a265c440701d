/*
 * Presents the invitation-code screen: it loads localized texts when the view is created and
 * submits the typed code through MACManager. Success writes a per-building flag to
 * SharedPreferences, logs an event and shows the credential dialog; failure logs the error and
 * shows the code error. The view is held nullable, so results that arrive after unbindView change
 * nothing on screen.
 */
package com.brilatix.mobileaccess.modules.invitationcode.presenter

import android.content.SharedPreferences
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.modules.invitationcode.contract.InvitationCodeContract
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.brilatix.mobileaccess.utils.sendLocalLoggerEvent
import timber.log.Timber
import javax.inject.Inject

/**
 * Sets the phone up with a code typed by hand. An accepted code marks the building's
 * "<Building>_INVITATION_CODE_ADDED" preference, which the manual flow reads when no card has come yet.
 */
class InvitationCodePresenter @Inject constructor(
    private val macManager: MACManager,
    private val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
    private val localLoggerListener: LocalLoggerListener
) : InvitationCodeContract.Presenter {

    var view: InvitationCodeContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract leaves view null, and every later view call
        // becomes a no-op.
        this.view = view as? InvitationCodeContract.View
    }

    override fun unbindView() {
        view = null
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    override fun loadLocalization(localizationKeys: List<String>?) {
        localizationKeys?.let { keys -> localizationProvider.getValues(keys) { view?.setLocalization(it) } }
    }

    override fun handleSubmitButton(invitationCode: String) {
        view?.showLoading()
        // doFinally hides the loading indicator after success and failure alike.
        macManager.submitSetupCode(invitationCode)
            .doFinally { view?.hideLoading() }
            .subscribe({
                // The key is the stored "Building" value plus the suffix, e.g. "Tower" gives
                // "Tower_INVITATION_CODE_ADDED".
                sharedPreferences.edit().putBoolean(sharedPreferences.getString("Building", "") + "_INVITATION_CODE_ADDED", true).apply()
                sendEvent("INVITATION_CODE_SUBMITTED", null)
                view?.showCredentialAddedDialog()
            }, { t ->
                Timber.e(t, "Unable to submit invitation code")
                // The error's message becomes the event name; a null message becomes the text
                // "null".
                sendEvent(t.message.toString(), t)
                view?.displayCodeError()
            })
    }

    /**
     * The flag argument is true only for events without an error, and then only while
     * isBluetoothEnabled() returns true.
     */
    private fun sendEvent(message: String, t: Throwable?) = sendLocalLoggerEvent(
        localLoggerListener,
        sharedPreferences,
        macManager.macImplementation().implementation,
        message,
        t == null && isBluetoothEnabled(),
        t
    )
}
