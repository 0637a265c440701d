/*
 * Names the JSON keys and type codes used in push payloads, and static helpers turn those fields
 * into typed values. The notification factory and push receiver extend it to reuse
 * isForOurPackage, the id getters and the shared request-code counter. Each numeric getter reads
 * the field as a string and parses it, so a missing key yields its default and a non-numeric value
 * throws NumberFormatException.
 */
package com.dorralio.livesafesdk.push;

import android.content.Context;

import java.util.Date;

import org.json.JSONObject;

public abstract class ZensaRixBroadcastReceiver {

    public static final int RESULT_RECEIVED = 1;
    public static String DATA_EXTRA = "data";

    public static String DATE = "edatecreated";
    public static String NEWS_ID = "newstypeid";
    public static String ORGANIZATION_ID = "orgid";

    public static int CHAT_NEWS_ID = 100;
    public static String CHAT_ID = "eventchatid";
    public static String BODY = "body";

    public static int BROADCAST_NEWS_ID = 120;
    public static String BROADCAST_SENDER = "senderusername";
    public static String BROADCAST_ID = "broadcastid";
    public static String USER_ID = "userid";
    public static String BROADCAST_MESSAGE = "message";

    public static int PUBLISHED_ID = 110;
    public static String CHAT_TYPE = "chatType";
    public static String REPORT_ID = "reportid";
    public static String EVENT_ID = "eventid";
    /**
     * Same key as EVENT_ID, so getTipId and getEventId read one field and return equal values.
     */
    public static String TIP_ID = "eventid";

    /**
     * Shared mutable counter; showChatNotification pre-increments it so each chat notification
     * gets a new PendingIntent request code, starting at 1.
     */
    public static int PENDING_INTENT_REQUEST_CODE = 0;

    public static boolean isForOurPackage(Context context, String packageName) {
        // A null package name counts as ours; otherwise it must match the context's package
        // exactly.
        return packageName == null || packageName.equals(context.getPackageName());
    }

    public static Date getDate(JSONObject json) {
        String date = json.optString(DATE, "0");
        // The field holds seconds, so "1500" becomes 1,500,000 ms; a missing field gives the
        // epoch.
        return new Date(1000L * Long.parseLong(date));
    }

    public static long getOrganizationId(JSONObject json) {
        String id = json.optString(ORGANIZATION_ID, "-1");
        return Long.parseLong(id);
    }

    public static long getChatId(JSONObject json) {
        String id = json.optString(CHAT_ID, "-1");
        return Long.parseLong(id);
    }

    public static String getBody(JSONObject json) {
        return json.optString(BODY);
    }

    public static String getMessage(JSONObject json) {
        return json.optString(BROADCAST_MESSAGE);
    }

    public static long getReportId(JSONObject json) {
        String id = json.optString(REPORT_ID, "-1");
        return Long.parseLong(id);
    }

    public static String getChatType(JSONObject json) {
        return json.optString(CHAT_TYPE, "-1");
    }

    public static long getTipId(JSONObject json) {
        String id = json.optString(TIP_ID, "-1");
        return Long.parseLong(id);
    }

    public static long getEventId(JSONObject json) {
        String id = json.optString(EVENT_ID, "-1");
        return Long.parseLong(id);
    }

    public static long getUserId(JSONObject json) {
        String id = json.optString(USER_ID, "-1");
        return Long.parseLong(id);
    }
}
