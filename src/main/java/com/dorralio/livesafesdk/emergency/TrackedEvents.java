/*
 * Map persisted as a JSON string in preferences, with long keys and tip type ids as values,
 * converted both ways with Gson.
 */
package com.dorralio.livesafesdk.emergency;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class TrackedEvents extends HashMap<Long, Long> {

    public static TrackedEvents fromPrefString(@Nullable String prefString) {
        // A null or empty string yields an empty map without calling Gson.
        if(TextUtils.isEmpty(prefString)) {
            return new TrackedEvents();
        } else {
            return new Gson().fromJson(prefString, TrackedEvents.class);
        }
    }

    public String toPrefString() {
        return new Gson().toJson(this);
    }

    /**
     * returns whether the current set of tracked events contains an alert with tipTypeId
     */
    public boolean trackingTipType(long tipTypeId) {
        // Linear scan over values, not keys, that stops at the first match.
        for(Map.Entry<Long, Long> entry : entrySet()) {
            if(entry.getValue() == tipTypeId) {
                return true;
            }
        }
        return false;
    }
}
