/*
 * Drives the proxy mobile access screen by holding a nullable view, starting the proxy SDK,
 * reacting to its responses and sending analytics events. loadData subscribes to SDK startup. A
 * completed login checks permissions and reads the cards, while any other result is logged and,
 * when a launcher is given, passed to a DiagnosticClientConsumer. SDK events arrive separately
 * through onReceived, which can finish the screen, check permissions or reload the cards.
 * View-dependent calls do nothing until bindView runs, and unbindView drops the view and removes a
 * preference entry.
 */
package com.brilatix.mobileaccess.modules.proxy.presenter

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity

import co.rallaro.sdk.services.DiagnosticClientConsumer
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.di.SalesforceListener
import com.brilatix.core.entities.track.TrackEventType
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.mobileaccess.data.proxysdkmanager.ProxySdkManager
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponse
import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponseType
import com.brilatix.mobileaccess.modules.proxy.ProxySdkResponseListener
import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import com.brilatix.mobileaccess.utils.sendLocalLoggerServicesEvent
import com.brilatix.mobileaccess.utils.sendOpenDoorEvent

import javax.inject.Inject

import timber.log.Timber

/**
 * Implementing ProxySdkResponseListener lets loadData pass this presenter to startup, so the SDK's
 * events reach onReceived.
 */
class ProxyMobileAccessPresenter @Inject constructor(
    val proxySdkManager: ProxySdkManager,
    private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider,
    context: Context,
    val sharedPreferences: SharedPreferences,
    private val localizationProvider: LocalizedStringsProvider,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val localLoggerListener: LocalLoggerListener,
    private val router: ProxyMobileAccessContract.Router,
    private val salesforceListener: SalesforceListener
) : ProxyMobileAccessContract.Presenter, ProxySdkResponseListener {

    /**
     * This is null before bindView and after unbindView; every use goes through ?. so calls made
     * then are skipped.
     */
    private var view: ProxyMobileAccessContract.View? = null

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // A view that does not implement the contract's View leaves the field null instead of
        // throwing.
        this.view = (view as? ProxyMobileAccessContract.View)
    }

    override fun handleActivityResult(result: ActivityResult) {
        proxySdkManager.handleActivityResult(result = result)
    }

    override fun handleContactUsButtonClick(activity: FragmentActivity, subject: String) {
        // Logs are sent only from the callback, after the view grants write permission; with no
        // view nothing happens.
        view?.requestWritePermissions {
            proxySdkManager.sendLogs(activity, defaultModuleCustomizationsProvider.getSupportEmail, subject)
        }
    }

    override fun loadData(currentActivity: FragmentActivity, launcher: ActivityResultLauncher<Intent>?) {
        proxySdkManager.startup(this)
            .subscribe(
                {
                    when {
                        // Only the exact pair ("complete", "true") counts as signed in; for
                        // example ("complete", "false") goes to the else branch.
                        it.type == ProxySDKResponseType.LOGIN_STATUS && it.params.first == "complete" && it.params.second == "true" -> {
                            view?.checkSelfPermissions()
                            loadCards()
                        }
                        else -> {
                            // The response's text is both logged and reported as a services
                            // analytics event.
                            Timber.e(it.toString())
                            sendServicesAnalytics(it.toString())
                            // Not signed in: the SDK's sign-in opens, then the cards are read again.
                            launcher?.let { signIn -> DiagnosticClientConsumer(this, currentActivity, signIn).accept(it) }
                        }
                    }
                },
                {
                    // Startup errors are only logged, and the view is not told.
                    Timber.e(it)
                })
    }

    override fun loadLocalization(list: List<String>?) {
        // A null key list does nothing, so no localization is requested.
        list?.let { keyList ->
            localizationProvider.getValues(keyList) { map -> view?.setLocalization(map) }
        }
    }

    override fun onReceived(response: ProxySDKResponse) {
        when {
            // Each matched case needs type EVENT plus an exact parameter pair; any other response,
            // including other EVENT pairs, falls to the analytics branch.
            response.type == ProxySDKResponseType.EVENT && response.params.first == "Go to auth" && response.params.second == "Canceled" -> {
                view?.finish()
                // The cancel is reported together with the Bluetooth state read from the view.
                view?.let { sendUnlockAnalytics(it.checkBluetoothEnabled(), "Canceled") }
            }
            response.type == ProxySDKResponseType.EVENT && response.params.first == "Go to auth" && response.params.second == "Success" -> {
                view?.checkSelfPermissions()
            }
            response.type == ProxySDKResponseType.EVENT && response.params.first == "type" && response.params.second == "Scanner started success" -> {
                // The dialog appears only when a view exists and reports Bluetooth off; cards are
                // loaded either way.
                if (view != null && view?.checkBluetoothEnabled() == false) {
                    view?.showDialogEnableBluetoothMessage()
                }
                loadCards()
            }
            else -> {
                view?.let { sendUnlockAnalytics(it.checkBluetoothEnabled(), "${response.type} ${response.params.second}") }
                Timber.d("${response.type} - ${response.params.first} - ${response.params.second}")
            }
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun unbindView() {
        // The entry is removed on every unbind, so it does not carry over to the next bind.
        sharedPreferences.edit { remove("HqOAppInstanceUUID") }
        view = null
    }

    override fun onViewDestroyed() {}

    fun loadCards() {
        // Cards reach the view through this callback; the returned stream only reports status.
        proxySdkManager.checkUserCredentials { cardsList -> view?.setCards(cardsList) }
            .subscribe(
                {
                    Timber.d("${it.type} - ${it.params.first} - ${it.params.second}")
                    // Only a second parameter of exactly "false" sends an unlock analytics event;
                    // other statuses are only logged.
                    if (it.params.second == "false") {
                        view?.let { currentView -> sendUnlockAnalytics(currentView.checkBluetoothEnabled(), "${it.type} ${it.params.second}") }
                    }
                },
                { throwable ->
                    Timber.e(throwable)
                })
    }

    /** After the SDK's sign-in (whether it succeeded or not) the user's cards are read again. */
    fun refreshCredentialsAndFaceEnrolledState() = loadCards()

    /**
     * The event type is fixed to PROXY_LOG with a trailing true flag, and readerStatus carries the
     * SDK status text.
     */
    fun sendUnlockAnalytics(enabled: Boolean, readerStatus: String) {
        sendOpenDoorEvent(enabled, readerStatus, defaultBuildingUuidProvider, sharedPreferences, localLoggerListener, TrackEventType.PROXY_LOG, true)
    }

    fun sendServicesAnalytics(message: String) {
        // This uses the same context as sendUnlockAnalytics but sends a services event whose first
        // flag is false.
        sendLocalLoggerServicesEvent(false, message, defaultBuildingUuidProvider, sharedPreferences, localLoggerListener, TrackEventType.PROXY_LOG)
    }

    // White-label builds show a fixed card preview image instead of the card photo
    fun setVornadoCard(): String {
        // Returns an empty string unless VORNADO_APP is set, and ProxyCardViewHolder treats an
        // empty string as "use the card photo".
        return if(sharedPreferences.getBoolean("VORNADO_APP", false)) "https://cdn.example/assets/whitelabel/partner/access/ProxyCardPreview.png" else ""
    }
}
