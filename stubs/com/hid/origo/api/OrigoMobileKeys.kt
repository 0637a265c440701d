// Stand-in for the HID Origo mobile-keys SDK (com.hid.origo, a device SDK that no registry serves) and the
// issuer's cloud behind it. Invitation codes are issued into OrigoCloud (the app's stand-in server does so
// when it hands one out); setting the phone up redeems a code once and queues its card, a sync brings the
// queued cards onto the phone (kept in the app's "origo_mobile_keys" preferences, as the SDK keeps them on
// the device), and the readers in range open for the cards they list.
package com.hid.origo.api

import android.content.Context
import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class OrigoMobileKeysException(message: String) : Exception(message)

class OrigoMobileKey(val cardNumber: String)

/** A door reader near the phone; it opens for the cards it lists and counts its openings. */
class OrigoReader(val name: String, val cardNumbers: Set<String>) {
    @Volatile
    var openings = 0
}

/** The issuer: invitation codes it handed out, each carrying one card number. */
object OrigoCloud {
    private val invitations = ConcurrentHashMap<String, String>()

    fun issue(invitationCode: String, cardNumber: String) {
        invitations[invitationCode] = cardNumber
    }

    /** The card of a code that was issued and not yet used, else null. */
    fun redeem(invitationCode: String): String? = invitations.remove(invitationCode)
}

class OrigoMobileKeys private constructor(private val store: SharedPreferences) {

    /** What the SDK logged, oldest first. */
    val log = CopyOnWriteArrayList<String>()

    var isScanning = false
        private set

    private var started = false

    fun applicationStartup() {
        started = true
        log.add("application started")
    }

    fun isEndpointSetupComplete(): Boolean = store.getBoolean(SETUP, false)

    fun endpointSetup(invitationCode: String) {
        checkStarted()
        val card = OrigoCloud.redeem(invitationCode.trim())
        if (card == null) {
            log.add("endpoint setup refused")
            throw OrigoMobileKeysException("Invalid invitation code")
        }
        store.edit().putBoolean(SETUP, true).putStringSet(PENDING, cards(PENDING) + card).apply()
        log.add("endpoint set up")
    }

    /** Brings the cards issued to this phone onto it. */
    fun endpointUpdate() {
        checkStarted()
        if (!isEndpointSetupComplete()) throw OrigoMobileKeysException("Endpoint not set up")
        store.edit().putStringSet(KEYS, cards(KEYS) + cards(PENDING)).remove(PENDING).apply()
        log.add("endpoint updated")
    }

    fun listMobileKeys(): List<OrigoMobileKey> = cards(KEYS).sorted().map { OrigoMobileKey(it) }

    fun startReaderScan() {
        isScanning = true
    }

    fun stopReaderScan() {
        isScanning = false
    }

    /** Opens the first reader in range that accepts [cardNumber], when the phone holds that key. */
    fun openClosestReader(cardNumber: String): OrigoReader? {
        if (cardNumber !in cards(KEYS)) return null
        val reader = readersInRange.firstOrNull { cardNumber in it.cardNumbers } ?: return null
        reader.openings++
        log.add("opened ${reader.name}")
        return reader
    }

    fun clearKeys() {
        store.edit().remove(KEYS).remove(PENDING).apply()
    }

    fun unregisterEndpoint() {
        store.edit().clear().apply()
        log.add("endpoint unregistered")
    }

    private fun checkStarted() {
        if (!started) throw OrigoMobileKeysException("SDK not started")
    }

    private fun cards(key: String): Set<String> = store.getStringSet(key, emptySet()).orEmpty()

    companion object {
        private const val SETUP = "endpoint_setup"
        private const val KEYS = "keys"
        private const val PENDING = "pending"

        /** The readers the phone hears now. */
        val readersInRange = CopyOnWriteArrayList<OrigoReader>()

        private val instances = java.util.WeakHashMap<Context, OrigoMobileKeys>()

        @Synchronized
        fun getInstance(context: Context): OrigoMobileKeys = instances.getOrPut(context.applicationContext) {
            OrigoMobileKeys(context.applicationContext.getSharedPreferences("origo_mobile_keys", Context.MODE_PRIVATE))
        }
    }
}
