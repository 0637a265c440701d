package com.brilatix.utils.tokenprovider

import android.content.SharedPreferences

import com.brilatix.app.data.homescreen.services.HomeScreenApiService
import com.brilatix.core.utils.extensions.getStringOrDefault
import com.brilatix.entities.access.AccessCredentialsEntity

import dagger.Lazy

import io.reactivex.Single

import javax.inject.Inject

/**
 * Keeps the token under "AUTH_TOKEN", where the auth repository saves it at sign-in.
 */
class TokenProviderImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    // Lazy: the API service's HTTP client itself reads the session token from here.
    private val homeScreenApiService: Lazy<HomeScreenApiService>
) : TokenProvider {
    override fun getToken(): String = sharedPreferences.getStringOrDefault("AUTH_TOKEN")

    override fun setToken(token: String?) {
        sharedPreferences.edit().putString("AUTH_TOKEN", token).apply()
    }

    override fun getToken(buildingUuid: String?): Single<AccessCredentialsEntity> =
        homeScreenApiService.get().getAccessCredentials(buildingUuid.orEmpty())
}
