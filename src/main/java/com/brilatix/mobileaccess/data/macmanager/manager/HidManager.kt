/*
 * Drives the mobile access parent view for the HID SDK by combining backend card status, SDK
 * credentials and values kept in SharedPreferences to decide which screen to show. sdkFlow chooses
 * a setup path from the stored "ACSInitiatedFlow" value, gets an invitation code, and hands it to
 * submitInvitationCode. submitInvitationCode gives the code to the SDK first and then marks the
 * device as set up with the backend. getCardStatus and manualFlowComplete sync the SDK and read
 * its active credentials. Two pieces of state are shared: isCardInfoDisplayed, and
 * deviceAsSetupEntity, whose credentialId sdkFlow fills in before the backend call. In the
 * ACS-initiated mode, state and cards are cached under keys prefixed by the stored "Building"
 * value and serve as a fallback when the status request fails.
 */
package com.brilatix.mobileaccess.data.macmanager.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.DefaultBuildingUuidProvider
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.utils.extensions.putSerializable
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.brilatix.mobileaccess.utils.sendLocalLoggerEvent
import com.brilatix.macmanager.utils.sendLocalLoggerEventProps
import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatus.ACTIVE
import com.brilatix.mobileaccess.data.mobileaccess.entities.CardStatus.PENDING
import com.brilatix.mobileaccess.entities.mobileaccess.CardList
import com.brilatix.mobileaccess.entities.mobileaccess.DeviceAsSetupRequestEntity
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.services.MobileAccessRepository
import timber.log.Timber
import javax.inject.Inject

class HidManager @Inject constructor(
    private val macManager: MACManager,
    private val mobileAccessRepository: MobileAccessRepository,
    private val defaultBuildingUuidProvider: DefaultBuildingUuidProvider,
    private val contactUsFlowListener: ContactUsFlowListener,
    private val sharedPreferences: SharedPreferences,
    private val localLoggerListener: LocalLoggerListener,
    private val context: Context,
) : SdkManagerInterface {
    /**
     * Set to true only right after the card info screen is shown, and reset to false at the start
     * of each status, credential or device-setup pass; manageInviteCodeButtonForAcs reads it.
     */
    private var isCardInfoDisplayed = false
    /**
     * sdkFlow writes credentialId, using either the newest invitation id or the device setup id,
     * and submitInvitationCode sends this entity to markDeviceAsSetup. A direct call to
     * submitInvitationCode sends whatever id was last stored here, which is null at construction.
     */
    private var deviceAsSetupEntity: DeviceAsSetupRequestEntity = DeviceAsSetupRequestEntity(null)

    override fun getCardStatus(
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) {
        // Cleared before the async result arrives, so the invite button check stays false until a
        // card screen is shown again.
        isCardInfoDisplayed = false
        defaultBuildingUuidProvider.getDefaultBuildingUuid
            .flatMap { buildingUuid ->
                mobileAccessRepository.getCardStatus(buildingUuid)
            }
            .subscribe({ insentive ->
                when (insentive.dataEntity?.state) {
                    // For an active card, the SDK is synced first and getActiveCredentials then
                    // chooses between the card info screen and the generating screen. The "HID
                    // Origo" event is sent only after a successful sync.
                    ACTIVE -> {
                        macManager.syncDevice().subscribe({
                            getActiveCredentials(view, generatingCard)
                            sendEvent("HID Origo")
                        }, { t ->
                            Timber.e(t, "Unable to sync device")
                            sendEvent(t.message.toString(), t)
                        })
                    }
                    // saveAcsState stores PENDING with an empty card list, but only in the
                    // ACS-initiated mode.
                    PENDING -> {
                        view?.showGeneratingCardScreen(generatingCard)
                        saveAcsState(PENDING.toString(), CardList(emptyList()))
                    }
                    else -> view?.showOnBoardingScreen()
                }
                // Logged for every successful status response, including a missing state, which
                // toString turns into "null".
                sendLocalLoggerEvent(
                    localLoggerListener,
                    sharedPreferences,
                    macManager.macImplementation().implementation,
                    insentive.dataEntity?.state.toString(),
                    isBluetoothEnabled()
                )
            }, { t ->
                Timber.e(t, "Unable to receive building uuid")
                // When the status request fails, the screen comes from the per-building cache only
                // if isAcsStateSaved is true; otherwise the error dialog is shown.
                isCardInfoDisplayed = false
                if (isAcsStateSaved()) {
                    val acsState = sharedPreferences.getString(
                        sharedPreferences.getString("Building", "") + "_ACS_STATE", ""
                    )

                    when (acsState) {
                        ACTIVE.toString() -> {
                            // Gson returns null for a null JSON string, which is why the cached
                            // cards are read through safe calls.
                            val cardsDataEntity = Gson().fromJson(
                                sharedPreferences.getString(sharedPreferences.getString("Building", "") + "_HID_CARDS", null),
                                CardList::class.java
                            )

                            // If no cached card list exists for an ACTIVE state, no screen is
                            // changed and isCardInfoDisplayed stays false.
                            cardsDataEntity?.cardList?.let { cardNumbers ->
                                isCardInfoDisplayed = true
                                view?.showCardInfoScreen(cardNumbers.toReadyCards())
                            }
                        }
                        PENDING.toString() -> {
                            view?.showGeneratingCardScreen(generatingCard)
                        }
                        else -> view?.showOnBoardingScreen()
                    }
                } else {
                    view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
                }
            })
    }

    /**
     * True only when the SDK runs in the ACS-initiated mode and a non-empty state is stored for
     * the current building; with "Building" set to "b1", the key read is "b1_ACS_STATE".
     */
    fun isAcsStateSaved(): Boolean =
        macManager.isACSInitiateFlow && sharedPreferences.getString(
            sharedPreferences.getString("Building", "") + "_ACS_STATE", ""
        ).isNullOrEmpty().not()

    /**
     * The invite code button is shown only when three things hold: the stored flag is true, the
     * stored flow is ACS_INITIATED or USER_INITIATED, and a card info screen is currently
     * displayed.
     */
    fun manageInviteCodeButtonForAcs(): Boolean =
        sharedPreferences.getBoolean("show_invite_code_button_acs_initiated", false) && (
                sharedPreferences.getString("ACSInitiatedFlow", "") == "ACS_INITIATED"
                        || sharedPreferences.getString(
                    "ACSInitiatedFlow",
                    ""
                ) == "USER_INITIATED"
                ) && isCardInfoDisplayed

    override fun getActiveCredentials(
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) {
        isCardInfoDisplayed = false

        // Each credential's params.second is taken as a card number. Only the first element's type
        // and parameter name are checked, so the whole list is trusted when the first entry is
        // valid.
        macManager.getActiveCredentials()
            .subscribe({ activeCredentialsList ->
                val activeCardList = activeCredentialsList
                    .map { it.params.second }

                // For example, [(ACTIVE_CREDENTIALS, ("cardNumber", "123"))] yields one READY card
                // "123". An empty list, a different first type or a different first parameter name
                // leads to the generating screen instead.
                if (activeCardList.isEmpty()
                    || activeCredentialsList.first().type != MACResponseType.ACTIVE_CREDENTIALS
                    || activeCredentialsList.first().params.first != "cardNumber"
                ) {
                    view?.showGeneratingCardScreen(generatingCard)
                    saveAcsState(PENDING.toString(), CardList(emptyList()))
                } else {
                    isCardInfoDisplayed = true
                    view?.showCardInfoScreen(activeCardList.toReadyCards())
                    // Caches the shown cards so that getCardStatus can show them again when the
                    // backend status call fails.
                    saveAcsState(ACTIVE.toString(), CardList(activeCardList))
                }
            }, { throwable -> Timber.e(throwable, "Unable to get active credentials") })
    }

    /**
     * Unlike getActiveCredentials, this path never calls saveAcsState, and a missing card leads to
     * showNoCard rather than straight to the generating screen.
     */
    fun manualFlowComplete(
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) {
        view?.showLoading()
        macManager.syncDevice().subscribe({
            macManager.getActiveCredentials()
                .doFinally {
                    view?.hideLoading()
                    view?.setActivateCardButtonEnabled(true)
                }
                .subscribe({ activeCredentialsList ->
                    val activeCardList = activeCredentialsList
                        .map { it.params.second }

                    if (activeCardList.isEmpty()
                        || activeCredentialsList.first().type != MACResponseType.ACTIVE_CREDENTIALS
                        || activeCredentialsList.first().params.first != "cardNumber"
                    ) {
                        showNoCard(view, generatingCard)
                    } else {
                        isCardInfoDisplayed = true
                        view?.showCardInfoScreen(activeCardList.toReadyCards())
                    }
                }, { t ->
                    Timber.e(t, "Unable to get active credentials")
                    sendEvent(t.message.toString(), t)
                })
        }, { t ->
            // A phone not set up yet (no code typed) has no card either.
            Timber.e(t, "Unable to sync device with HID")
            sendEvent(t.message.toString(), t)
            view?.hideLoading()
            view?.setActivateCardButtonEnabled(true)
            showNoCard(view, generatingCard)
        })
    }

    /**
     * With no card, the per-building invitation-code flag decides whether to keep waiting for a
     * card or return to onboarding, whose activation opens the code sheet.
     */
    private fun showNoCard(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        // The per-building flag key is built the same way as the ACS keys, for example
        // "b1_INVITATION_CODE_ADDED".
        if (sharedPreferences.getBoolean(
                sharedPreferences.getString(
                    "Building",
                    ""
                ) + "_INVITATION_CODE_ADDED", false
            )
        ) {
            view?.showGeneratingCardScreen(generatingCard)
            sendLocalLoggerEvent(
                localLoggerListener,
                sharedPreferences,
                macManager.macImplementation().implementation,
                "INVITATION_CODE_ADDED",
                isBluetoothEnabled()
            )
        } else {
            view?.showOnBoardingScreen()
            view?.checkSelfPermission()
        }
    }

    /**
     * Does nothing outside the ACS-initiated mode, so the cache that getCardStatus falls back on
     * exists only in that mode.
     */
    fun saveAcsState(state: String, cardList: CardList) {
        if (macManager.isACSInitiateFlow) {
            // Both keys are scoped by the stored building value. Saving PENDING replaces the
            // building's cached cards with an empty list.
            sharedPreferences.edit().putString(
                sharedPreferences.getString("Building", "") + "_ACS_STATE", state
            ).putSerializable(sharedPreferences.getString("Building", "") + "_HID_CARDS", cardList).apply()
        }
    }

    override fun sdkFlow(
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) {
        // A missing value, "USER_INITIATED" or any other string falls through to the device-setup
        // path in the else branch.
        when (sharedPreferences.getString("ACSInitiatedFlow", "")) {
            "ACS_INITIATED" -> {
                sendLocalLoggerEvent(
                    localLoggerListener,
                    sharedPreferences,
                    MacImplementation.HID.implementation,
                    "ACS_INITIATED",
                    isBluetoothEnabled()
                )
                defaultBuildingUuidProvider.getDefaultBuildingUuid
                    .flatMap { uuid -> mobileAccessRepository.getInvitationCodes(uuid) }
                    .subscribe({ invitationCodeList ->
                        if (invitationCodeList.data.isNullOrEmpty()) {
                            view?.setActivateCardButtonEnabled(true)
                            view?.showRequestAccessScreen()
                        } else {
                            // The invitation with the highest id is used for both the code and
                            // credentialId; ids 3, 7 and 5 give the entry with id 7. Both sorts
                            // select that same entry.
                            val invitationCode = invitationCodeList.data
                                .sortedByDescending { it.id }
                                .first().invitationCode
                            deviceAsSetupEntity.credentialId =
                                invitationCodeList.data.sortedByDescending { it.id }.first().id
                            submitInvitationCode(
                                invitationCode,
                                view,
                                generatingCard
                            )
                        }
                    }, { t ->
                        Timber.e(t, "Unable to get invitation codes")
                        view?.setActivateCardButtonEnabled(true)
                        view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
                    })
            }
            "MANUAL_INITIATED" -> {
                // In the manual flow the SDK is not called here; the code screen gathers the code,
                // and manualFlowComplete later checks for a card.
                view?.setActivateCardButtonEnabled(true)
                view?.showInvitationCodeScreen()
                sendLocalLoggerEvent(
                    localLoggerListener,
                    sharedPreferences,
                    MacImplementation.HID.implementation,
                    "MANUAL_INITIATED",
                    isBluetoothEnabled()
                )
            }
            else -> {
                // The generating screen appears before the device setup request returns. The setup
                // response supplies both the credential id and the invitation code passed on to
                // submitInvitationCode.
                view?.showGeneratingCardScreen(generatingCard)
                isCardInfoDisplayed = false
                mobileAccessRepository.deviceSetup().subscribe({ deviceSetup ->
                    deviceAsSetupEntity.credentialId = deviceSetup.id
                    submitInvitationCode(deviceSetup.invitationCode, view, generatingCard)
                }, { error ->
                    view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
                    view?.setActivateCardButtonEnabled(true)
                    Timber.e(error, "unable to setup device")
                    sendEvent(error.message.toString(), error)
                })
            }
        }
    }

    /**
     * Failure handlers pass the throwable's message as the event name, which becomes "null" when
     * the message is missing.
     */
    private fun sendEvent(eventName: String, t: Throwable? = null) =
        sendLocalLoggerEventProps(
            localLoggerListener,
            sharedPreferences,
            eventName,
            macManager.macImplementation().implementation,
            t
        )

    /**
     * The action argument is not used; the startup result is only logged, and response types other
     * than success or error are ignored.
     */
    override fun startUpSdk(action: Unit) {
        macManager.startup({ startupParamsResponse ->
            when (startupParamsResponse.type) {
                MACResponseType.STARTUP_SUCCESS -> {
                    Timber.i("Sdk initiated successfully")
                }
                MACResponseType.STARTUP_ERROR -> {
                    Timber.e(
                        "accquired error on sdk initiation: %s",
                        startupParamsResponse.params.second
                    )
                }
                else -> Unit
            }
        }, { Timber.e(it, "Unable to start HID SDK") })
    }

    override fun submitInvitationCode(
        invitationCode: String?,
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) {
        // Order matters: the backend is told the device is set up only after the SDK accepts the
        // code, and it uses deviceAsSetupEntity together with the default building uuid.
        macManager.submitSetupCode(invitationCode).subscribe({
            defaultBuildingUuidProvider.getDefaultBuildingUuid
                .flatMapCompletable { uuid ->
                    mobileAccessRepository.markDeviceAsSetup(
                        deviceAsSetupEntity,
                        uuid
                    )
                }.subscribe({
                    // The activate button is hidden only in the ACS-initiated mode when the stored
                    // flow is ACS_INITIATED; every other combination shows it.
                    if (macManager.isACSInitiateFlow) {
                        when (sharedPreferences.getString(
                            "ACSInitiatedFlow", ""
                        )) {
                            "ACS_INITIATED" -> view?.isActivateButtonNeeded(false)
                            "USER_INITIATED" -> view?.isActivateButtonNeeded(true)
                            else -> view?.isActivateButtonNeeded(true)
                        }
                    } else {
                        view?.isActivateButtonNeeded(true)
                    }
                    // The generating screen appears only after both the SDK call and the backend
                    // call succeed. A backend failure re-enables the button but shows no dialog.
                    view?.showGeneratingCardScreen(generatingCard)
                }, { t ->
                    Timber.e(t, "Unable to mark device as setup")
                    view?.setActivateCardButtonEnabled(true)
                    sendEvent(t.message.toString(), t)
                })
        }, { t ->
            view?.setActivateCardButtonEnabled(true)
            // Unlike a backend failure, a rejected setup code also shows the error dialog.
            view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
            Timber.e(t, "Unable to submit setup code")
            sendEvent(t.message.toString(), t)
        })
    }

    /** The card numbers the SDK lists, as the card screen's ready cards. */
    private fun List<Any?>.toReadyCards() = map { CardEntity(it.toString(), it.toString(), CardState.READY) }
}
