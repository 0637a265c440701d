/*
 * Turns a past Date into a relative label. The gap from the app's current time picks a bucket:
 * "Now", minutes, hours, month and day, or month, day and year. The abbreviation flags choose the
 * plural resource. Current time and locale come from AppSession.appDependencies.dateHelper, which
 * sets the clock the label is measured against.
 */
package com.dorralio.nxtenterprise.utils

import android.content.Context
import com.dorralio.nxtenterprise.R
import com.dorralio.nxtenterprise.lsmodules.AppSession
import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

val minute = 60 * 1000L
val hour = 60 * minute
val dayTime = 24 * hour
val yearTime = 365 * dayTime

fun Date.toTimeSinceSentString(context: Context, abbreviated: Boolean = true, useAgoWhenAbbreviated: Boolean = false): String {
	val userTimeZoneCalendarDifference = AppSession.appDependencies.dateHelper.getNowInMS() - time

	val timeNow = GregorianCalendar().apply {
		this.time = AppSession.appDependencies.dateHelper.getNow()
	}
	val timeSent = GregorianCalendar().apply {
		this.time = this@toTimeSinceSentString
	}

	return when {
		// Bounds are inclusive, so exactly 60 000 ms is still "Now". A Date in the future gives a
		// negative gap and also lands here.
		userTimeZoneCalendarDifference <= minute -> "Now"
		userTimeZoneCalendarDifference <= hour -> {
			// Truncates, so 59.9 minutes shows 59, and a gap of exactly one hour still reaches
			// this branch as 60.
			val minutes = TimeUnit.MILLISECONDS.toMinutes(userTimeZoneCalendarDifference).toInt()
			val plural = if (abbreviated) {
				if (useAgoWhenAbbreviated)
					R.plurals.minutes_abbreviated_ago
				else
					R.plurals.minutes_abbreviated
			} else {
				R.plurals.minutes_ago
			}
			return context.resources.getQuantityString(plural, minutes, minutes)
		}
		userTimeZoneCalendarDifference <= dayTime -> {
			val hours = TimeUnit.MILLISECONDS.toHours(userTimeZoneCalendarDifference).toInt()
			val plural = if (abbreviated) {
				if (useAgoWhenAbbreviated)
					R.plurals.hours_abbreviated_ago
				else
					R.plurals.hours_abbreviated
			} else {
				R.plurals.hours_ago
			}

			return context.resources.getQuantityString(plural, hours, hours)
		}
		// Gaps up to 365 days show month and day only; older dates add the year.
		userTimeZoneCalendarDifference <= yearTime -> SimpleDateFormat("MMM d", AppSession.appDependencies.dateHelper.getLocale()).format(timeSent.time)
		else -> SimpleDateFormat("MMM d, yyyy", AppSession.appDependencies.dateHelper.getLocale()).format(timeSent.time)
	}
}
