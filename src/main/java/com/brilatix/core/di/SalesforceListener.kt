/*
 * Opens a mini app from a Context, a URL and an optional title.
 */
package com.brilatix.core.di

import android.content.Context

interface SalesforceListener {
    fun openSalesforceMiniapp(context: Context, url: String, title: String?)
}
