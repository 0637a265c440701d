/*
 * Pulls the domain and orgId query values out of a deep link string.
 */
package com.zensarix.utils

object DeeplinkUtils{
    fun getDomainName(deepLink: String): String = deepLink.substringAfter("domain=").substringBefore("&")
    /**
     * Returns an empty string when "&orgId=" is absent, whereas getDomainName then falls back to
     * the link itself.
     */
    fun getOrganizationId(deepLink: String): String = deepLink.substringAfter("&orgId=", "").substringBefore("&")
}
