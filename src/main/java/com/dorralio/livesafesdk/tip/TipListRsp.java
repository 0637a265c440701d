/*
 * Gson body listing the user's tips under "events".
 */
package com.dorralio.livesafesdk.tip;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson body of GET users/{userId}/events.
 */
public final class TipListRsp {
    @SerializedName("events")
    private List<Tip> tips;

    public List<Tip> getTips() {
        // A missing "events" field leaves the list null, so callers get a fresh empty list
        // instead.
        return tips == null ? new ArrayList<Tip>() : tips;
    }
}
