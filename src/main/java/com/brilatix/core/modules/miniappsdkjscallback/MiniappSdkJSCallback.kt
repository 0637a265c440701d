package com.brilatix.core.modules.miniappsdkjscallback

/**
 * What a mini app's page asks of the host through the JS SDK; each answer goes back to the page as an event.
 */
interface MiniappSdkJSCallback {
    fun handleInit(appUuid: String)

    fun handleGetUser()

    fun handleGetJwt()

    fun handleGetStorage(key: String?)

    fun handleSetStorage(key: String?, value: String?)

    fun handleGetHostInfo()

    fun handleGetBuildings()

    fun handleGetCurrentBuilding()

    fun handleGetPaymentMethods()

    fun handleTokenizePaymentCard(spaceId: Long, addressId: Long)

    fun handleHideHeader()

    fun handleShowHeader()
}
