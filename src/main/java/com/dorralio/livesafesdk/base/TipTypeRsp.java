/*
 * Gson body of the tip-type request, read from the JSON field eventTypes into tipTypes.
 */
package com.dorralio.livesafesdk.base;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.tip.TipType;

import java.util.List;

class TipTypeRsp {

    @SerializedName("eventTypes")
    public List<TipType> tipTypes;

    public TipTypeRsp() {
    }

}
