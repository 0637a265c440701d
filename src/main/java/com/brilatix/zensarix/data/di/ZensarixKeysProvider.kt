package com.brilatix.zensarix.data.di

/**
 * The vendor keys the safety SDK is created with; without valid keys the Safety tab is not offered.
 */
interface ZensarixKeysProvider {
    val key: String
    val secretKey: String
    val areKeysValid: Boolean
}
