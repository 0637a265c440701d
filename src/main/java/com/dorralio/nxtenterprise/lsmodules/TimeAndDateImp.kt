/*
 * Supplies wall-clock time from new Date objects and the locale from the context's resource
 * configuration.
 */
package com.dorralio.nxtenterprise.lsmodules

import android.content.Context
import java.util.Date
import java.util.Locale

class TimeAndDateImp(val context: Context) : TimeAndDate {
    override fun getNow(): Date = Date()
    override fun getNowInMS(): Long = getNow().time

    override fun getLocale(): Locale = context.resources.configuration.locale
}
