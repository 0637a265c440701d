package com.dorralio.nxtenterprise.securestorage

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import com.zensarix.delegates.MutableOnlyIfTest
import com.zensarix.reactive.MultiSubject
import com.zensarix.reactive.OneShotSubscriber
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsmodules.LsSecuredStorage
import com.dorralio.nxtenterprise.utils.launchCoroutineOnMain

import kotlinx.coroutines.CompletableDeferred

import java.util.UUID

/**
 * # DefaultSecureStorage
 *
 * This class wraps a [SecureSharedPrefs] and provides an async, pub/sub API,
 * mostly here to ensure that all calls are queued until a non-null [SecureSharedPrefs]
 * is available.
 *
 * Implements [LsSecuredStorage]'s API.
 */
@SuppressLint("HardwareIds")
object DefaultSecureStorage : LsSecuredStorage {
    const val SECURE_SHARED_PREFS = "SECURE_SHARED_PREFS"
    /**
     * Creates the [SecureSharedPrefs]; can only be replaced in tests.
     */
    var initializePrefs: (Context) -> SecureSharedPrefs by MutableOnlyIfTest<(Context) -> SecureSharedPrefs> {
        val moshiAdapter = AppSession.appDependencies.moshiAdapter

        // The password is ANDROID_ID, or a random UUID when it is null; the fallback one is
        // generated once and kept, so it stays the same each time prefs are created.
        SecureSharedPrefs(
            context = it,
            moshiAdapter = moshiAdapter,
            name = SECURE_SHARED_PREFS,
            password = Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID)
                ?: fallbackPassword(it)
        )
    }

    private fun fallbackPassword(context: Context): String {
        val prefs = context.getSharedPreferences("${SECURE_SHARED_PREFS}_FALLBACK", Context.MODE_PRIVATE)
        return prefs.getString("password", null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString("password", it).commit()
        }
    }

    /**
     * Uses the interface's default implementation, not the subscription queue below.
     */
    override suspend fun retrieveBool(key: String): Boolean? = super.retrieveBool(key)

    /**
     * Starts initializing the prefs on first access while no prefs have been pushed yet.
     */
    val multiSubject: MultiSubject<SecureSharedPrefs> = MultiSubject()
        get() {
            val application = AppSession.appDependencies.application
            // Initialization is started from the getter, so the first caller of any storage method
            // triggers it on the main thread.
            if (field.data == null) {
                launchCoroutineOnMain {
                    field.push(initializePrefs(application))
                }
            }
            return field
        }

    override suspend fun retrieveString(key: String): String? {
        // The deferred turns the one-shot callback into a suspend result, so the caller waits
        // until prefs exist and the value is read.
        val deferral = CompletableDeferred<String?>()

        multiSubject.subscribe(OneShotSubscriber.using { securePrefs ->
            deferral.complete(securePrefs.retrieveString(key))
        })

        return deferral.await()
    }

    /**
     * Uses the interface's default implementation, not the subscription queue below.
     */
    override fun saveBool(key: String, value: Boolean) {
        super.saveBool(key, value)
    }

    /**
     * Returns at once; the write happens whenever prefs reach the subscriber.
     */
    override fun saveString(key: String, value: String) {
        multiSubject.subscribe(OneShotSubscriber.using { securePrefs ->
            securePrefs.saveString(key, value)
        })
    }

    override fun deleteString(key: String) {
        multiSubject.subscribe(OneShotSubscriber.using { securePrefs ->
            securePrefs.deleteString(key)
        })
    }
}
