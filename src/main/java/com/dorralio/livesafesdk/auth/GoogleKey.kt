/*
 * Reads the Google API key string resource through the SDK singleton's context, or returns an
 * empty string when either is missing.
 */
package com.dorralio.livesafesdk.auth

import com.dorralio.livesafesdk.R
import com.dorralio.livesafesdk.base.ZensaRixSDK

class GoogleKey
{
    companion object
    {
        @JvmStatic
        fun getApiKey(): String
        {
            return ZensaRixSDK.getInstance()?.context?.getString(R.string.GOOGLE_API_KEY) ?: ""
        }
    }
}
