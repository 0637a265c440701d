/*
 * Date helpers: one formats a non-null Date with a pattern in the device's default locale, and the
 * other tests whether a millisecond time falls on the current calendar day.
 */
package com.dorralio.livesafesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    public static String dateToString(Date date, String pattern) {
        Validate.notNull(date, "date");
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static boolean isToday(long timeMillis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        // Both year and day of year must match, in the default time zone; the year check keeps,
        // say, Jan 5 of last year from matching today's Jan 5.
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
