package com.brilatix.mobileaccess.data.macmanager.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.brilatix.macmanager.data.MACInterface
import com.brilatix.macmanager.data.MACResponseListener
import com.brilatix.macmanager.data.MacImplementation
import com.brilatix.macmanager.entities.CardEntity
import com.brilatix.macmanager.entities.MACResponse
import com.brilatix.macmanager.entities.MACResponseType
import com.brilatix.macmanager.utils.CustomChooser
import com.brilatix.mobileaccess.R
import com.brilatix.mobileaccess.utils.isBluetoothEnabled
import com.hid.origo.api.OrigoMobileKeys
import com.hid.origo.api.OrigoMobileKeysException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * The app's side of the credential SDKs: one per process, shared by the access screens. The
 * implementation the building uses is the "macImplementation" preference (the server's integration):
 * HID runs the mobile-keys SDK here, OPENPATH and STID hand the setup check, the credentials and the
 * door to [OpenpathManager] and [StidManager].
 */
@Singleton
class MACManager @Inject constructor(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val openpathManager: Provider<OpenpathManager>,
    private val stidManager: Provider<StidManager>,
) : MACInterface {

    private val mobileKeys: OrigoMobileKeys
        get() = OrigoMobileKeys.getInstance(context)

    /** Listeners of what the SDK reports on its own, kept from startup on. */
    private val listeners = linkedSetOf<MACResponseListener>()
    private var hearsOpenpathItems = false

    /** The ACS flows: the access system (or the user, or a typed code) starts the credential's issue. */
    override val isACSInitiateFlow: Boolean
        get() = sharedPreferences.getString("ACSInitiatedFlow", "") in ACS_FLOWS

    override fun macImplementation(): MacImplementation =
        MacImplementation.from(sharedPreferences.getString("macImplementation", ""))

    override fun startup(onResponse: (MACResponse) -> Unit, onError: (Throwable) -> Unit) {
        try {
            mobileKeys.applicationStartup()
            onResponse(MACResponse(MACResponseType.STARTUP_SUCCESS, "startup" to "success"))
        } catch (e: OrigoMobileKeysException) {
            onResponse(MACResponse(MACResponseType.STARTUP_ERROR, "error" to e.message))
        } catch (t: Throwable) {
            onError(t)
        }
    }

    override fun startup(onResponse: (MACResponse) -> Unit, listener: MACResponseListener) {
        listeners.add(listener)
        if (macImplementation() == MacImplementation.OPENPATH && !hearsOpenpathItems) {
            hearsOpenpathItems = true
            openpathManager.get().onItemsUpdated { notify(MACResponse(MACResponseType.ACTIVE_CREDENTIALS, "Openpath items" to "updated")) }
        }
        startup(onResponse) { onResponse(MACResponse(MACResponseType.STARTUP_ERROR, "error" to it.message)) }
    }

    /** ("status", "true"/"false"), or a fatal error while Bluetooth is off. */
    override fun isSetup(): Single<MACResponse> = Single.fromCallable {
        if (!isBluetoothEnabled()) {
            MACResponse(MACResponseType.FATAL_ERROR, "error" to BLUETOOTH_NOT_ENABLED)
        } else {
            val setUp = when (macImplementation()) {
                MacImplementation.OPENPATH -> openpathManager.get().isSetup()
                MacImplementation.STID -> stidManager.get().isSetup()
                MacImplementation.HID -> mobileKeys.isEndpointSetupComplete()
            }
            MACResponse(MACResponseType.IS_SETUP, "status" to setUp.toString())
        }
    }

    override fun submitSetupCode(invitationCode: String?): Completable =
        Completable.fromAction { mobileKeys.endpointSetup(invitationCode.orEmpty()) }

    override fun syncDevice(): Completable = Completable.fromAction { mobileKeys.endpointUpdate() }

    /**
     * Read when called, so a call alone refreshes them (HID syncs the phone's keys first): one
     * ("cardNumber", number) per HID key, one ("cardObject", card) per Openpath door (without one, "Readers not found") or STID card.
     */
    override fun getActiveCredentials(): Single<List<MACResponse>> = try {
        Single.just(
            when (macImplementation()) {
                MacImplementation.OPENPATH -> openpathManager.get().cards().map(::cardObject)
                    .ifEmpty { listOf(MACResponse(MACResponseType.ACTIVE_CREDENTIALS, "Readers not found" to "")) }
                MacImplementation.STID -> stidManager.get().cards().map(::cardObject)
                MacImplementation.HID -> {
                    if (mobileKeys.isEndpointSetupComplete()) mobileKeys.endpointUpdate()
                    mobileKeys.listMobileKeys().map { MACResponse(MACResponseType.ACTIVE_CREDENTIALS, "cardNumber" to it.cardNumber) }
                }
            }
        )
    } catch (e: Exception) {
        Single.error(e)
    }

    private fun cardObject(card: CardEntity) = MACResponse(MACResponseType.ACTIVE_CREDENTIALS, "cardObject" to card)

    override fun openDoor(cardNumber: String): Observable<MACResponse> {
        val opening = when {
            !isBluetoothEnabled() -> Observable.just(MACResponse(MACResponseType.ERROR, "error" to BLUETOOTH_NOT_ENABLED))
            macImplementation() == MacImplementation.OPENPATH -> openpathManager.get().openDoor(cardNumber)
            macImplementation() == MacImplementation.STID -> Observable.fromCallable { doorResponse(stidManager.get().openDoor(cardNumber)) }
            else -> Observable.fromCallable { doorResponse(mobileKeys.openClosestReader(cardNumber) != null) }
        }
        return opening.doOnNext(::notify)
    }

    private fun notify(response: MACResponse) = listeners.forEach { it.onReceived(response) }

    override fun startScan() {
        mobileKeys.startReaderScan()
    }

    override fun stopScanning() {
        mobileKeys.stopReaderScan()
    }

    override fun isScanning(): Single<MACResponse> =
        Single.fromCallable { MACResponse(MACResponseType.IS_SCANNING, "scanning" to mobileKeys.isScanning) }

    /** Opens an e-mail to [email] with the SDK's log as its text. */
    override fun sendLogs(activity: Activity, email: String, subject: String) {
        val intent = Intent(Intent.ACTION_SEND)
            .setType(CustomChooser.EMAIL_MIME_TYPE)
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, mobileKeys.log.joinToString("\n"))
        activity.startActivity(CustomChooser().createEmailChooser(activity, intent, R.string.feedback_theme))
    }

    override fun clearActiveCredentials() {
        mobileKeys.clearKeys()
    }

    override fun clearUser() {
        mobileKeys.unregisterEndpoint()
        listeners.clear()
    }

    companion object {
        private const val BLUETOOTH_NOT_ENABLED = "Bluetooth not enabled"
        private const val NO_READERS = "No readers in range. Try moving closer."

        /** A door that opened, or none in range. */
        fun doorResponse(opened: Boolean) =
            if (opened) MACResponse(MACResponseType.READERS_IN_RANGE, "complete" to "true") else MACResponse(MACResponseType.ERROR, "error" to NO_READERS)
        private val ACS_FLOWS = setOf("ACS_INITIATED", "USER_INITIATED", "MANUAL_INITIATED")
    }
}
