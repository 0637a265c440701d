/*
 * Presents the mobile-access card screen and routes each setup step to one of three SDK managers
 * (HID, Openpath or STID), picked from the MAC implementation reported by macManager. Once the
 * view is bound, onViewCreated loads localized strings, and their callback starts the chosen SDK
 * and checks whether the reader is already set up. That check leads to a manual-flow finish,
 * onboarding, or a card-status or credential fetch. deviceSetup runs from the view and relies on
 * locationPermissionAllowed having been called first. Results reach the view only while it is
 * bound, and the managers get a one-card GENERATING placeholder list.
 */
package com.brilatix.mobileaccess.modules.parent.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.os.Build

import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.modules.view.BaseView
import com.brilatix.core.services.LocalizedStringsProvider
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.macmanager.utils.sendLocalLoggerEventProps
import com.brilatix.mobileaccess.data.macmanager.manager.HidManager
import com.brilatix.mobileaccess.data.macmanager.manager.MACManager
import com.brilatix.mobileaccess.data.macmanager.manager.OpenpathManager
import com.brilatix.mobileaccess.data.macmanager.manager.StidManager
import com.brilatix.mobileaccess.modules.card.view.CardFragment
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.utils.isReaderSetup
import com.brilatix.mobileaccess.utils.isSdkBleError
import com.brilatix.mobileaccess.utils.macResponseParam
import com.brilatix.mobileaccess.utils.sendLocalLoggerServicesEvent
import com.brilatix.mobileaccess.utils.setTrackEventType

import javax.inject.Inject

import timber.log.Timber

class MobileAccessParentPresenter @Inject constructor(
    private val macManager: MACManager,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val contactUsFlowListener: ContactUsFlowListener,
    private val locationManager: LocationManager,
    private val localizationProvider: LocalizedStringsProvider,
    private val sharedPreferences: SharedPreferences,
    private val localLoggerListener: LocalLoggerListener,
    context: Context,
    private val hidManager: HidManager,
    private val openpathManager: OpenpathManager,
    private val stidManager: StidManager,
) : MobileAccessParentContract.Presenter {

    /**
     * Every call on the view goes through a safe call, so after unbindView the callbacks still run
     * but change nothing on screen.
     */
    private var view: MobileAccessParentContract.View? = null
    /**
     * Starts false, so until locationPermissionAllowed(true) is called, isLocationEnabled reports
     * false and deviceSetup shows the location error for non-STID implementations.
     */
    private var isLocationAllowed = false

    override fun unbindView() {
        view = null
    }

    override fun <ViewType : BaseView> bindView(view: ViewType) {
        // The safe cast leaves view null when the bound view does not implement the contract's
        // View.
        this.view = view as? MobileAccessParentContract.View
    }

    override fun onViewCreated() {
        // With no bound view the keys are null and loadLocalization does nothing, so the SDK is
        // not started.
        loadLocalization(view?.getLocalizationKeys())
    }

    override fun onViewDestroyed() {
        //no need
    }


    override fun locationPermissionAllowed(isLocationAllowed: Boolean) {
        this.isLocationAllowed = isLocationAllowed
    }

    @SuppressLint("CheckResult")
    override fun deviceSetup() {
        // The button stays disabled while setup runs, and this method re-enables it only on its
        // own error branches.
        view?.setActivateCardButtonEnabled(false)
        // STID skips the location check. For example, STID with location off goes to stidManager,
        // while HID with location off shows the location dialog.
        if (isLocationEnabled() && !isStid()) {
            macManager.isSetup()
                .subscribe({ result ->
                    if (result.isSdkBleError() && result.params.first == "error") {
                        view?.showDialogErrorEnableBluetoothMessage()
                        view?.setActivateCardButtonEnabled(true)
                        sendServicesEvents(false, "Bluetooth")
                    } else {
                        // STID cannot reach this point, so every implementation other than
                        // OPENPATH goes to hidManager here.
                        when (macManager.macImplementation()) {
                            MacImplementation.OPENPATH -> openpathManager.sdkFlow(
                                view,
                                getGeneratingCards()
                            )
                            else -> hidManager.sdkFlow(view, getGeneratingCards())
                        }
                    }
                }, { t ->
                    Timber.e(t)
                    // A failed isSetup stream is logged and re-enables the button, but it sends no
                    // services event and shows no dialog.
                    view?.setActivateCardButtonEnabled(true)
                })
        } else if (isStid()) {
            stidManager.sdkFlow(view, getGeneratingCards())
        } else {
            view?.showDialogErrorEnableLocationMessage()
            view?.setActivateCardButtonEnabled(true)
            sendServicesEvents(false, "Location")
        }
    }

    override fun isStid(): Boolean {
        return macManager.macImplementation() == MacImplementation.STID
    }

    /**
     * Both callers pass false, with "Bluetooth" or "Location" naming the service that blocked
     * setup.
     */
    private fun sendServicesEvents(status: Boolean, eventName: String) {
        sendLocalLoggerServicesEvent(
            status,
            eventName,
            defaultBuildingUuidProvider,
            sharedPreferences,
            localLoggerListener,
            macManager.setTrackEventType(),
            true
        )
    }

    @Suppress("DEPRECATION", "REDUNDANT_ELSE_IN_WHEN")
    override fun loadLocalization(keys: List<String>?) {
        keys?.let {
            localizationProvider.getValues(keys) { values ->
                view?.setLocalization(values)
                when (macManager.macImplementation()) {
                    // checkIsSetup() is evaluated as the argument, so its isSetup subscription
                    // starts before startUpSdk runs, and startUpSdk receives Unit.
                    MacImplementation.OPENPATH -> openpathManager.startUpSdk(checkIsSetup())
                    MacImplementation.STID -> stidManager.startUpSdk(checkIsSetup())
                    else -> hidManager.startUpSdk(checkIsSetup())
                }
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun checkIsSetup() {
        macManager.isSetup().subscribe({ setupCompletedResult ->
            if (setupCompletedResult.isReaderSetup()) {
                // A stored MANUAL_INITIATED flow takes precedence over onboarding and card-status
                // checks whenever the reader is set up.
                if (sharedPreferences.getString(
                        "ACSInitiatedFlow",
                        ""
                    ) == "MANUAL_INITIATED"
                ) {
                    hidManualFlowComplete()
                } else if (CardFragment.cardScreenIsDisplayed.not() && setupCompletedResult.macResponseParam()
                        .not() && !hidManager.isAcsStateSaved()
                ) {
                    // Onboarding appears only when the card screen is not displayed,
                    // macResponseParam is false and hidManager has no saved ACS state.
                    view?.showOnBoardingScreen()
                    view?.checkSelfPermission()
                } else {
                    // This branch reads the stored "macImplementation" string rather than
                    // macManager.macImplementation(). A missing key yields "" and falls through to
                    // hidManager.
                    when (sharedPreferences.getString(
                        "macImplementation",
                        ""
                    )) {
                        MacImplementation.OPENPATH.implementation -> {
                            openpathManager.getCardStatus(
                                view,
                                getGeneratingCards()
                            )
                        }
                        MacImplementation.STID.implementation -> {
                            stidManager.getActiveCredentials(
                                view,
                                getGeneratingCards()
                            )
                        }
                        else -> {
                            hidManager.getCardStatus(
                                view,
                                getGeneratingCards()
                            )
                        }
                    }
                }
            }
        }, { t ->
            // A failed setup check is logged and shown as the card-status error.
            Timber.e(t)
            view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
        })
        // The logger event is sent right after subscribing, independent of whether the setup check
        // succeeds or fails.
        sendLocalLoggerEventProps(
            loggerListener = localLoggerListener,
            sharedPreferences = sharedPreferences,
            macImplementation = sharedPreferences.getString(
                "macImplementation",
                ""
            ).toString()
        )
    }

    override fun getAppName(): String {
        // An absent key yields the empty default.
        return sharedPreferences.getString("APP_NAME", "").toString()
    }

    private fun isLocationEnabled(): Boolean {
        var locationEnabled = false
        if (isLocationAllowed) {
            // On API 28 and above the system-wide location switch is used. Older versions count
            // location as on if either the network or the GPS provider is enabled.
            locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                locationManager.isLocationEnabled
            } else {
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
        }
        return locationEnabled
    }

    private fun getGeneratingCards(): MutableList<CardEntity> {
        // Each call builds a new list holding one card with empty fields in the GENERATING state.
        return mutableListOf(CardEntity("", "", CardState.GENERATING))
    }

    override fun hidManualFlowComplete() {
        hidManager.manualFlowComplete(view, getGeneratingCards())
    }

    override fun manageInviteCodeButtonVisibility(): Boolean {
        // Returns true only for implementations other than STID and OPENPATH, and then only when
        // hidManager allows the invite-code button or the stored flow is MANUAL_INITIATED.
        return (macManager.macImplementation() != MacImplementation.STID
                && macManager.macImplementation() != MacImplementation.OPENPATH
                && (hidManager.manageInviteCodeButtonForAcs()
                || sharedPreferences.getString(
            "ACSInitiatedFlow",
            ""
        ) == "MANUAL_INITIATED"))
    }
}
