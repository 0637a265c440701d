package com.brilatix.miniappsdk.builder

/**
 * The session, user and building a mini app's proxy calls are made for.
 */
interface MiniAppProxyInfoProvider {
    fun getProxyInfo(proxyInfoCallback: (Map<String, String>) -> Unit)

    fun getUser(userCallback: (Map<String, String>) -> Unit)

    fun getBuilding(buildingCallback: (Map<String, String>) -> Unit)
}
