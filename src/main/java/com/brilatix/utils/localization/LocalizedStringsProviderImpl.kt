package com.brilatix.utils.localization

import android.content.Context
import com.brilatix.core.services.LocalizedStringsProvider
import javax.inject.Inject

/**
 * Texts by localization key: the app's string resource of that name in the current language. Keys without a
 * resource are left out of the result.
 */
class LocalizedStringsProviderImpl @Inject constructor(private val context: Context) : LocalizedStringsProvider {

    override fun getValue(key: String, callback: (String) -> Unit) {
        callback(find(key).orEmpty())
    }

    override fun getValues(keys: List<String>, callback: (Map<String, String>) -> Unit) {
        callback(keys.mapNotNull { key -> find(key)?.let { key to it } }.toMap())
    }

    private fun find(key: String): String? =
        context.resources.getIdentifier(key, "string", context.packageName)
            .takeIf { it != 0 }
            ?.let { context.getString(it) }
}
