package com.brilatix.core.services

/**
 * The texts of the current language, looked up by their localization keys.
 */
interface LocalizedStringsProvider {
    fun getValue(key: String, callback: (String) -> Unit)

    fun getValues(keys: List<String>, callback: (Map<String, String>) -> Unit)
}
