/*
 * An empty Router whose @Inject constructor lets Dagger build it for the module's binding.
 */
package com.brilatix.mobileaccess.modules.proxy.router

import com.brilatix.mobileaccess.modules.proxy.contract.ProxyMobileAccessContract
import javax.inject.Inject

class ProxyMobileAccessRouter @Inject constructor() : ProxyMobileAccessContract.Router
