package com.brilatix.mobileaccess.modules.proxy

import com.brilatix.mobileaccess.entities.mobileaccess.ProxySDKResponse

/**
 * Told of the credential SDK's events.
 */
fun interface ProxySdkResponseListener {
    fun onReceived(response: ProxySDKResponse)
}
