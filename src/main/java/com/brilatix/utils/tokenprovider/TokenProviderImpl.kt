package com.brilatix.utils.tokenprovider

import android.content.SharedPreferences

import com.brilatix.core.utils.extensions.getStringOrDefault

import javax.inject.Inject

/**
 * Keeps the token under "AUTH_TOKEN", where the auth repository saves it at sign-in.
 */
class TokenProviderImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences
) : TokenProvider {
    override fun getToken(): String = sharedPreferences.getStringOrDefault("AUTH_TOKEN")

    override fun setToken(token: String?) {
        sharedPreferences.edit().putString("AUTH_TOKEN", token).apply()
    }
}
