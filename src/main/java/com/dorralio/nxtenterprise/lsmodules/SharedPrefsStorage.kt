/*
 * Backs LsStorage with SharedPreferences; writes go through the KTX edit block, which applies
 * asynchronously by default.
 */
package com.dorralio.nxtenterprise.lsmodules

import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsStorage(private val prefs: SharedPreferences) : LsStorage {
    companion object {
        const val LS_SHARED_PREFERENCES = "LS_SHARED_PREFERENCES"
    }

    override fun saveString(key: String, value: String) = prefs.edit { putString(key, value) }

    /**
     * Yields null for missing keys; the read runs on the caller's thread despite suspend.
     */
    override suspend fun retrieveString(key: String): String? = prefs.getString(key, null)

    override fun deleteString(key: String) = prefs.edit { remove(key) }
}
