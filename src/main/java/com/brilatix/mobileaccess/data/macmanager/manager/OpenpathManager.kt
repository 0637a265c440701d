/*
 * Drives the OpenpathMobileAccessCore SDK for the access screen and for MACManager. A new phone
 * goes through sdkFlow, then the server's deviceSetup, then submitInvitationCode, which provisions
 * against apiUrl, and then getActiveCredentials, which lists the SDK's items as cards or waits for
 * them. The SDK reports back through event handlers added to core: a one-shot handler for the
 * first items, a one-shot handler per unlock, and ItemsForwarder, which stays. Each outcome is
 * written to the local logger through sendEvent.
 */
package com.brilatix.mobileaccess.data.macmanager.manager

import android.content.Context
import android.content.SharedPreferences
import com.brilatix.core.di.ContactUsFlowListener
import com.brilatix.core.di.LocalLoggerListener
import com.brilatix.core.entities.localogger.LocalLoggerDataEntity
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.CardState
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.mobileaccess.modules.parent.contract.MobileAccessParentContract
import com.brilatix.mobileaccess.services.MobileAccessRepository
import com.norvevik.mobileaccesscore.OpenpathMobileAccessCore
import io.reactivex.Observable
import org.json.JSONObject
import timber.log.Timber
import javax.inject.Inject

/**
 * The access screen over the reader/cloud SDK ([OpenpathMobileAccessCore]): the phone is set up
 * with the setup code the app's server hands out (`deviceSetup`), which the SDK's cloud exchanges
 * for the user's account; the SDK's service then keeps the user's items (the doors the user may
 * open), which the screen shows as cards. The SDK's cloud is the `openpathApiUrl` preference.
 */
class OpenpathManager @Inject constructor(
    private val mobileAccessRepository: MobileAccessRepository,
    val contactUsFlowListener: ContactUsFlowListener,
    val sharedPreferences: SharedPreferences,
    val localLoggerListener: LocalLoggerListener,
    private val context: Context,
) : SdkManagerInterface {

    /**
     * Each read calls getInstance and init(context) again, so every use below re-runs init before
     * its own call.
     */
    private val core: OpenpathMobileAccessCore
        get() = OpenpathMobileAccessCore.getInstance().also { it.init(context) }

    /**
     * The one handler waiting for the first items; it is replaced, not added to, when
     * getActiveCredentials runs again.
     */
    private var itemsListener: OpenpathMobileAccessCore.OpenpathEventHandler? = null

    /**
     * Only a missing preference falls back to the default; any stored value is used as it is.
     */
    private val apiUrl: String
        get() = sharedPreferences.getString(OPENPATH_API_URL, null) ?: DEFAULT_OPENPATH_API_URL

    override fun startUpSdk(action: Unit) {
        // When start() answers false, it is logged as not yet provisioned; provisioning itself
        // happens in submitInvitationCode.
        if (core.start()) {
            Timber.i("Openpath SDK started")
        } else {
            Timber.i("Openpath SDK not provisioned yet")
        }
    }

    override fun getCardStatus(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        if (core.isProvisioned()) {
            getActiveCredentials(view, generatingCard)
        } else {
            view?.showOnBoardingScreen()
        }
    }

    /**
     * The user's items as READY cards; none yet shows the generating card until the SDK's service
     * reports its items.
     */
    override fun getActiveCredentials(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        val cards = cards()
        if (cards.isNotEmpty()) {
            view?.showCardInfoScreen(cards)
            sendEvent(CardState.READY.toString())
            return
        }
        view?.showGeneratingCardScreen(generatingCard)
        // The previous waiting handler is dropped first, so repeated calls leave one handler and
        // cause one screen change.
        itemsListener?.let { core.removeEventHandler(it) }
        itemsListener = object : OpenpathMobileAccessCore.OpenpathEventHandler {
            override fun onEvent(name: String, data: JSONObject) {
                // An update that still has no items keeps the handler; the first non-empty one
                // removes it, so the card screen is shown once.
                if (name == "itemsUpdated" && cards().isNotEmpty()) {
                    core.removeEventHandler(this)
                    itemsListener = null
                    view?.showCardInfoScreen(cards())
                }
            }

            override fun onBluetoothError(code: Int, message: String) {
                Timber.e("Openpath bluetooth error %d: %s", code, message)
            }
        }.also { core.addEventHandler(it) }
    }

    /**
     * Each item becomes a READY card keyed by its readerId. optInt and optString give 0 and "" for
     * missing keys, so {"readerId":12,"name":"Lobby"} gives ("12","Lobby") and {} gives ("0","").
     * openDoor looks items up by this name.
     */
    fun cards(): List<CardEntity> = core.getItems().map { item ->
        CardEntity(item.optInt("readerId").toString(), item.optString("name"), CardState.READY)
    }

    fun isSetup(): Boolean = core.isProvisioned()

    /** Hears each update of the user's items from now on. */
    fun onItemsUpdated(onUpdate: () -> Unit) = core.addEventHandler(ItemsForwarder(onUpdate))

    /**
     * Forwards only itemsUpdated events; it is never removed, so each onItemsUpdated call adds one
     * more.
     */
    private class ItemsForwarder(val onUpdate: () -> Unit) : OpenpathMobileAccessCore.OpenpathEventHandler {
        override fun onEvent(name: String, data: JSONObject) {
            if (name == "itemsUpdated") onUpdate()
        }

        override fun onBluetoothError(code: Int, message: String) = Unit
    }

    /**
     * Unlocks the door of the card named [cardNumber] through the SDK; the cloud's answer
     * (unlockResult) is the door opened or, refused, OPENPATH_READER_FAIL and no reader in range.
     */
    fun openDoor(cardNumber: String): Observable<MACResponse> = Observable.create { emitter ->
        val readerId = core.getItems().firstOrNull { it.optString("name") == cardNumber }?.optInt("readerId")
        // Reacts only to the unlockResult for the reader found by name, and removes itself on the
        // first one.
        val result = object : OpenpathMobileAccessCore.OpenpathEventHandler {
            override fun onEvent(name: String, data: JSONObject) {
                if (name != "unlockResult" || data.optInt("readerId") != readerId) return
                core.removeEventHandler(this)
                // Status 200 means an open door. Any other status first emits OPENPATH_READER_FAIL
                // with that status and then the no-readers ERROR, so a refusal gives two items and
                // a success gives one.
                val opened = data.optInt("status") == 200
                if (!opened) emitter.onNext(MACResponse(MACResponseType.OPENPATH_READER_FAIL, "connected" to data.optString("status")))
                emitter.onNext(MACManager.doorResponse(opened))
                emitter.onComplete()
            }

            override fun onBluetoothError(code: Int, message: String) = Unit
        }
        // The handler is in place before unlock is called, so an answer that arrives during the
        // call is still heard; disposing the Observable removes it.
        core.addEventHandler(result)
        emitter.setCancellable { core.removeEventHandler(result) }
        // If no item has that name, or unlock refuses to start, the Observable ends at once with
        // the no-readers ERROR and leaves no handler behind.
        if (readerId == null || !core.unlock(readerId)) {
            core.removeEventHandler(result)
            emitter.onNext(MACManager.doorResponse(false))
            emitter.onComplete()
        }
    }

    override fun sdkFlow(view: MobileAccessParentContract.View?, generatingCard: MutableList<CardEntity>) {
        // The generating card shows while the setup code is fetched.
        view?.showGeneratingCardScreen(generatingCard)
        // The code goes straight into provisioning; a failed request takes the same error path as
        // a failed provision.
        mobileAccessRepository.deviceSetup().subscribe({ deviceSetup ->
            submitInvitationCode(deviceSetup.invitationCode, view, generatingCard)
        }, { t -> onSetupError(view, t) })
    }

    override fun submitInvitationCode(
        invitationCode: String?,
        view: MobileAccessParentContract.View?,
        generatingCard: MutableList<CardEntity>,
    ) {
        // Provisions against the apiUrl cloud. On success the activate button hides and the cards
        // load, which may mean waiting for the SDK's items.
        core.provision(apiUrl, invitationCode.orEmpty(), object : OpenpathMobileAccessCore.ProvisionCallback {
            override fun onProvisioned(accountId: String) {
                view?.isActivateButtonNeeded(false)
                sendEvent("Openpath provisioned")
                getActiveCredentials(view, generatingCard)
            }

            override fun onError(e: Exception) = onSetupError(view, e)
        })
    }

    /** The device-setup error: the support dialog, the activate button back, and a failed event. */
    private fun onSetupError(view: MobileAccessParentContract.View?, t: Throwable) {
        view?.showDialogErrorOnGetCardsStatus(contactUsFlowListener)
        view?.setActivateCardButtonEnabled(true)
        Timber.e(t, "Unable to setup device")
        // A throwable without a message is logged as the text "null".
        sendEvent(t.message.toString(), t)
    }

    /**
     * A throwable marks the entry as failed. The building id is the "Building" preference, empty
     * when unset, and it is sent both as buildingId and in trackData.
     */
    fun sendEvent(eventName: String, t: Throwable? = null) {
        val buildingId = sharedPreferences.getString("Building", "").orEmpty()
        localLoggerListener.log(
            LocalLoggerDataEntity(
                tag = MacImplementation.OPENPATH.implementation,
                message = eventName,
                buildingId = buildingId,
                isSuccess = t == null,
                throwable = t,
                trackData = mapOf("macImplementation" to MacImplementation.OPENPATH.implementation, "Building" to buildingId)
            ), false
        )
    }

    companion object {
        const val OPENPATH_API_URL = "openpathApiUrl"
        const val DEFAULT_OPENPATH_API_URL = "https://access-cloud.example/api"
    }
}
