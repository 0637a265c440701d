package com.brilatix.mobileaccess.entities.mobileaccess

/**
 * What the credential SDK tells the app: a kind and a (name, value) pair, e.g. LOGIN_STATUS
 * ("complete", "true") or EVENT ("Go to auth", "Canceled").
 */
data class ProxySDKResponse(
    val type: ProxySDKResponseType,
    val params: Pair<String, String>
)
