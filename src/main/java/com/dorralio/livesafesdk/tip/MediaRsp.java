package com.dorralio.livesafesdk.tip;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a media upload: {"media":{"mediaId":...}}.
 */
public final class MediaRsp {
    @SerializedName("media")
    public Media media;
}
