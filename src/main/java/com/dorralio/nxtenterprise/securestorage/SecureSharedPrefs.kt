/*
 * Stores strings in a private SharedPreferences file after encrypting them with Cryptor under a
 * key derived from the password, keeping the bytes as Moshi JSON text; reads reverse those steps.
 */
package com.dorralio.nxtenterprise.securestorage

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.dorralio.nxtenterprise.LsMoshiAdapter

class SecureSharedPrefs(
    val context: Context, val moshiAdapter: LsMoshiAdapter, val name: String, password: String
) {
    private val sharedPrefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    private val keyHolder = SecretKeyHolder(password)
    private val cryptor = Cryptor(keyHolder)

    fun saveString(key: String, value: String) {
        // Only strings that survive a UTF-8 round trip can be stored
        require(value.toBytesUtf8().toStringUtf8() == value) { "String contains special characters" }
        val bytesToSave = cryptor.encrypt(value)
        sharedPrefs.edit {
            // SharedPreferences has no byte-array setter, so the bytes go in as JSON text; edit
            // applies the change without waiting for the disk write.
            putString(key, moshiAdapter.moshi.adapter(ByteArray::class.java).toJson(bytesToSave))
        }
    }

    /**
     * Gives null when the key is absent or the text doesn't parse as JSON bytes; decrypt runs only
     * on parsed bytes.
     */
    fun retrieveString(key: String) = sharedPrefs.getString(key, null)?.let {
        try {
            moshiAdapter.moshi.adapter(ByteArray::class.java).fromJson(it)
        } catch (e: Exception) {
            null
        }
    }?.let(cryptor::decrypt)

    fun deleteString(key: String) = sharedPrefs.edit {
        remove(key)
    }
}
