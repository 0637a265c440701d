package com.brilatix.zensarix.data.di

import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Reads the safety SDK's vendor keys from the app's settings (ZENSARIX_KEY, ZENSARIX_SECRET_KEY); both must be set.
 */
class ZensarixKeysProviderImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : ZensarixKeysProvider {
    override val key: String
        get() = sharedPreferences.getString(KEY, null).orEmpty()

    override val secretKey: String
        get() = sharedPreferences.getString(SECRET_KEY, null).orEmpty()

    override val areKeysValid: Boolean
        get() = key.isNotBlank() && secretKey.isNotBlank()

    companion object {
        const val KEY = "ZENSARIX_KEY"
        const val SECRET_KEY = "ZENSARIX_SECRET_KEY"
    }
}
