package com.brilatix.core.services

/**
 * Headers every request to the app's server carries.
 */
interface UniversalHeadersProvider {
    fun getHeaders(): Map<String, String>
}
