package com.brilatix.orderahead.utils.extensions

import android.content.Context
import java.text.NumberFormat
import java.util.Currency

/**
 * A price in minor units (cents) shown in the vendor's currency; without a currency, as a plain amount.
 */
fun Int.toVendorCurrencyPrice(context: Context, currency: String?): String {
    val format = currency?.let { code ->
        NumberFormat.getCurrencyInstance(context.resources.configuration.locales[0]).apply { this.currency = Currency.getInstance(code) }
    } ?: NumberFormat.getNumberInstance().apply { minimumFractionDigits = 2 }
    return format.format(this / 100.0)
}
