/*
 * Abstracts the clock and locale; seconds come from milliseconds, e.g. 1500 ms gives 1.
 */
package com.dorralio.nxtenterprise.lsmodules

import java.util.Date
import java.util.Locale

interface TimeAndDate {
    fun getNow(): Date
    fun getNowInMS(): Long
    fun getNowInSeconds(): Int = (getNowInMS() / 1000).toInt()
    fun getLocale(): Locale
}
