/*
 * Read-only settings an app gives shared modules: Boolean flags that choose custom or default
 * behaviour, plus the values those choices use.
 */
package com.brilatix.core.di

/**
 * Per-workspace switches for shared modules.
 */
interface DefaultModuleCustomizationsProvider {
    val hasCustomZendeskEmail: Boolean
    val hasCustomSplash: Boolean
    val getSplashDelay: Long
    val hasCustomSignup: Boolean
    val hasCustomToS: Boolean
    val getSupportEmail: String
    val useSalesforce: Boolean
    val salesforceUrl: String
    val hasCustomDataRequest: Boolean
    val hasCustomShowZensaRixSecondary: Boolean
    val getCustomSplashGifUrl: String
}
