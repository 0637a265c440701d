/*
 * Presenter for a card screen that connects a MACManager-backed credential layer to a nullable
 * view. When the view is created, localization is loaded; its callback sets the list adapter and
 * Contact Us visibility, then starts the manager with macListener. Each onResume checks reader
 * setup and may refresh active credentials, then updates the location banner and location and
 * Bluetooth dialogs. openDoor turns manager responses into view messages and tracking events. All
 * view calls use safe calls, so after unbindView they do nothing.
 */
package com.brilatix.mobileaccess.modules.card.presenter

import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.DefaultModuleCustomizationsProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.core.utils.extensions.withDefaultProgressObserver
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatus
import com.brilatix.mobileaccess.modules.card.contract.CardContract
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.brilatix.mobileaccess.utils.getBuildingCardStatus
import com.brilatix.mobileaccess.utils.isCfConcierge
import com.brilatix.mobileaccess.utils.isReaderSetup
import com.brilatix.mobileaccess.utils.macResponseParam
import com.brilatix.mobileaccess.utils.runOnUiThread
import com.brilatix.mobileaccess.utils.sendOpenDoorEvent
import com.brilatix.mobileaccess.utils.setTrackEventType
import com.brilatix.mobileaccess.utils.extentions.isBackgroundLocationPermissionGranted
import com.brilatix.mobileaccess.utils.extentions.isFineLocationPermissionGranted
import java.util.Timer
import javax.inject.Inject
import kotlin.concurrent.schedule
import timber.log.Timber

class CardPresenter @Inject constructor(
        private val macManager: MACManager,
        private val context: Context,
        private val mobileAccessRepository: MobileAccessRepository,
        private val sharedPreferences: SharedPreferences,
        private val localizationProvider: LocalizedStringsProvider,
        private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
        private val locationManager: LocationManager,
        private val localLoggerListener: LocalLoggerListener,
        private val defaultModuleCustomizationsProvider: DefaultModuleCustomizationsProvider
) : CardContract.Presenter {

    /**
     * Set by bindView with a safe cast, so a view that does not implement CardContract.View leaves
     * this null and every view update is skipped.
     */
    private var view: CardContract.View? = null

    /**
     * Registered only through macManager.startup in loadLocalization, so it receives nothing until
     * localization has loaded.
     */
    private val macListener = object : MACResponseListener {
        override fun onReceived(response: MACResponse) {
            // Only the exact pair ("Openpath items", "updated") triggers a refresh, and the
            // refresh is handed to runOnUiThread.
            if (response.type == MACResponseType.ACTIVE_CREDENTIALS && response.params.first == "Openpath items" && response.params.second == "updated") {
                runOnUiThread {
                    handleActiveCredentials()
                }
            }
            if (response.type == MACResponseType.OPENPATH_READER_FAIL && response.params.first == "connected") {
                // Each reader event creates its own Timer named CHANGE_BACKGROUND_TIMER. The task
                // runs once after 1000 ms, cancels its own timer and reports a failed reader
                // status.
                Timer(CHANGE_BACKGROUND_TIMER, false).let { timer ->
                    timer.schedule(1000) { timer.cancel(); sendEmbraceEvent(false, response.params.second.toString()) }
                }
            }

            // Same one-shot delayed timer as above, but reports success with the reader status
            // text.
            if (response.type == MACResponseType.OPENPATH_READERS_IN_RANGE && response.params.first == "connected") {
                Timer(CHANGE_BACKGROUND_TIMER, false).let { timer ->
                    timer.schedule(1000) { timer.cancel(); sendEmbraceEvent(true, response.params.second.toString()) }
                }
            }
        }
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        this.view = view as? CardContract.View
    }

    override fun checkBluetooth() {
        if (!isBluetoothEnabled()) {
            this.view?.showDialogErrorEnableBluetoothMessage()
        }
    }

    /**
     * Results are used only when the implementation is OPENPATH. For every other implementation
     * the subscription completes and the view is left unchanged.
     */
    override fun handleActiveCredentials() {
        macManager.getActiveCredentials()
                .withDefaultProgressObserver(view)
                .subscribe(
                        { activeCredentials ->
                            if (macManager.macImplementation() == MacImplementation.OPENPATH) {
                                // Each response's second param is taken as a CardEntity if it is
                                // one, otherwise cast to String, so the list can mix cards and
                                // status texts.
                                val cardEntityList = activeCredentials.map { item ->
                                    (item.params.second as? CardEntity ?: (item.params.second as String))
                                }
                                when {
                                    // Only the first response decides the branch. For example,
                                    // [(ACTIVE_CREDENTIALS, "Readers not found", …)] gives READY
                                    // with an empty list, while an empty list or any other first
                                    // tag falls through to the placeholder.
                                    cardEntityList.isNotEmpty() && activeCredentials[0].type == MACResponseType.ACTIVE_CREDENTIALS && (activeCredentials[0].params.first == "cardObject" ||
                                            activeCredentials[0].params.first == "Readers not found") -> {
                                        view?.setCardState(CardState.READY)
                                        // The cast to List<CardEntity> is unchecked because
                                        // generic types are erased. Elements are not verified
                                        // here.
                                        view?.setCardList(if (activeCredentials[0].params.first == "Readers not found") listOf() else cardEntityList as List<CardEntity>)
                                    }
                                    else -> {
                                        // A single placeholder card with empty ids in GENERATING
                                        // state, so the view shows a pending card instead of an
                                        // empty list.
                                        val card = listOf(CardEntity("", "", CardState.GENERATING))
                                        view?.setCardState(CardState.GENERATING)
                                        view?.setCardList(card)
                                    }
                                }
                            }
                        },
                        Timber::e
                )
    }

    /**
     * Fine location permission is required first. On API 28 and above the system-wide location
     * switch decides; below that, either the network or the GPS provider being enabled is enough.
     */
    override fun isLocationEnabled(): Boolean = context.isFineLocationPermissionGranted() &&
            if (Build.VERSION.SDK_INT >= 28) locationManager.isLocationEnabled else ((locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)))

    override fun isOpenpath(): Boolean = macManager.macImplementation() == MacImplementation.OPENPATH

    /**
     * With null keys nothing runs, including macManager.startup, so macListener is never
     * registered.
     */
    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(it) { localization ->
                view?.setLocalization(localization)
                setListAdapter()
                // Contact Us is shown only for the OPENPATH and HID implementations.
                val shouldShowContactUS = with(macManager.macImplementation()) {
                    this == MacImplementation.OPENPATH || this == MacImplementation.HID
                }
                view?.setContactUsButtonVisible(shouldShowContactUS)
                macManager.startup({ response -> Timber.d(response.toString()) }, macListener)
            }
        }
    }

    override fun onResume() {
        // Credentials are refreshed only when the reader is set up and the response param is true.
        macManager.isSetup()
                .subscribe(
                        { setupResponse ->
                            if (setupResponse.isReaderSetup() && setupResponse.macResponseParam()) {
                                // Implementations other than OPENPATH and STID must first report
                                // an ACTIVE building card status. OPENPATH and STID refresh
                                // directly.
                                if (macManager.macImplementation() != MacImplementation.OPENPATH && macManager.macImplementation() != MacImplementation.STID) {
                                    getBuildingCardStatus(defaultBuildingUuidProvider, mobileAccessRepository)
                                            .subscribe({ status ->
                                                if (status.dataEntity?.state == CardStatus.ACTIVE) {
                                                    handleActiveCredentials()
                                                }
                                            }, Timber::e)
                                } else {
                                    handleActiveCredentials()
                                }
                            }
                        },
                        Timber::e
                )
        // The banner is shown when fine location is granted but background location is not, except
        // for CF concierge buildings.
        view?.updateLocationBannerVisibility(
            context.isFineLocationPermissionGranted()
                    && !context.isBackgroundLocationPermissionGranted()
                    && !isCfConcierge(defaultBuildingUuidProvider, sharedPreferences, context)
        )

        // The location dialog is updated on every resume with the current state. Bluetooth is
        // checked only when location is on, so the two prompts are never both raised by one
        // resume.
        if (!isLocationEnabled()) {
            view?.showDialogEnableLocationMessage(isLocationOff = true)
        } else {
            view?.showDialogEnableLocationMessage(isLocationOff = false)
            checkBluetooth()
        }
    }

    override fun onViewCreated() {
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
    }

    /**
     * OPENPATH_READER_FAIL responses are dropped before the handler, so they produce neither a
     * message nor an event here.
     */
    override fun openDoor(cardId: String, cardNumber: String) {
        macManager.openDoor(cardNumber)
                .withDefaultProgressObserver(view)
                .filter { it.type != MACResponseType.OPENPATH_READER_FAIL }
                .subscribe(
                        { openDoorResponse ->
                            when {
                                // Only a READERS_IN_RANGE response with ("complete", "true")
                                // counts as an opened door. The view is told which card finished.
                                openDoorResponse.type == MACResponseType.READERS_IN_RANGE && openDoorResponse.params.first == "complete" && openDoorResponse.params.second == "true" -> {
                                    view?.onCardActionDone(cardId)
                                    openDoorEvent(true, openDoorResponse)
                                }
                                // The out-of-range error shows the move-closer message, and its
                                // event is sent with the success flag set to true.
                                openDoorResponse.type == MACResponseType.ERROR && openDoorResponse.params.first == "error" && openDoorResponse.params.second == "No readers in range. Try moving closer." -> {
                                    view?.showMoveCloseMessage(cardId, withError = true)
                                    openDoorEvent(true, openDoorResponse)
                                }
                                // Matched on the text alone, whatever the response type. It sends
                                // a failed event, then shows the move-closer message.
                                openDoorResponse.params.second == "Bluetooth not enabled" -> {
                                    openDoorEvent(false, openDoorResponse)
                                    view?.showMoveCloseMessage(cardId, withError = true)
                                }
                                else -> view?.showMoveCloseMessage(cardId, withError = true)
                            }
                        },
                        { throwable ->
                            view?.showMoveCloseMessage(cardId, withError = true)
                            // Stream errors show the same move-closer message as unrecognized
                            // responses, and are logged.
                            Timber.e(throwable)
                        }
                )
    }

    /**
     * Casts the response's second param to String for the event's status text and passes true as
     * the final flag, which sendEmbraceEvent leaves at its default.
     */
    private fun openDoorEvent(isSuccess: Boolean, macResult: MACResponse) {
        sendOpenDoorEvent(
                isSuccess,
                macResult.params.second as String,
                defaultBuildingUuidProvider,
                sharedPreferences,
                localLoggerListener,
                macManager.setTrackEventType(),
                true
        )
    }

    /**
     * Used by the delayed reader timers in macListener. The status text arrives already converted
     * with toString.
     */
    private fun sendEmbraceEvent(isSuccess: Boolean, readerStatus: String) {
        sendOpenDoorEvent(
                isSuccess,
                readerStatus,
                defaultBuildingUuidProvider,
                sharedPreferences,
                localLoggerListener,
                macManager.setTrackEventType()
        )
    }

    override fun sendMailToSupport(currentActivity: FragmentActivity) {
        // Logs are sent only inside the permission callback, with the support address from the
        // customizations provider and a localized subject.
        view?.requestWritePermissions {
            macManager.sendLogs(
                    currentActivity,
                    defaultModuleCustomizationsProvider.getSupportEmail,
                    context.getString(R.string.email_subject)
            )
        }
    }

    override fun setListAdapter() {
        // Passes the stored implementation name rather than a Boolean. An absent key yields the ""
        // default, so the HID fallback applies only if getString returns null.
        val isOpenpath = sharedPreferences.getString("macImplementation", "") ?: MacImplementation.HID.implementation
        view?.setListAdapter(isOpenpath)
    }

    override fun shouldStopScanning() {
        // Scanning stops only when background location is missing; with it granted, scanning
        // continues.
        if (!context.isBackgroundLocationPermissionGranted()) {
            Timber.d("CardPresenter - No background permission. Stopping scanning service")
            macManager.stopScanning()
        }
    }

    override fun unbindView() {
        // Pending subscriptions may still complete later, but their safe-call view updates then do
        // nothing.
        this.view = null
    }

    companion object {
        /**
         * Thread name given to each one-shot reader-event Timer.
         */
        private const val CHANGE_BACKGROUND_TIMER = "CHANGE_BACKGROUND_TIMER"
    }
}
