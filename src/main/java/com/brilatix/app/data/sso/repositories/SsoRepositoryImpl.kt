/*
 * Injectable subclass of BaseSsoRepositoryImpl that adds nothing; it only forwards the service,
 * token provider and shared preferences to the base class.
 */
package com.brilatix.app.data.sso.repositories

import android.content.SharedPreferences
import com.brilatix.app.data.sso.services.SsoApiService
import com.brilatix.utils.tokenprovider.TokenProvider
import javax.inject.Inject

class SsoRepositoryImpl @Inject constructor(
    service: SsoApiService,
    tokenProvider: TokenProvider,
    sharedPreferences: SharedPreferences
) : BaseSsoRepositoryImpl(service, tokenProvider, sharedPreferences)
