package com.brilatix.modules.settings.presenter

import android.net.Uri
import com.brilatix.core.utils.extensions.deserialize

/**
 * The web form that asks for an account to be deleted: full name, customer GUID and e-mail (the phone is added by
 * the caller when known).
 */
const val DELETE_ACCOUNT_URL = "https://www.company.example/delete-account/?name=%s&customer=%s&email=%s"

object PreferencesUtils {
    /** The customer (white-label workspace) this app is built for, as DefaultModuleCustomizationsProviderImpl names it. */
    fun getCustomerGuid(): String = "atticusworks"
}

fun String.urlEncoded(): String = Uri.encode(this)

/** A stored farm (see BaseUrlInterceptor), or null when the text is not one. */
inline fun <reified T> String.parseFarm(): T? = deserialize<T>()
