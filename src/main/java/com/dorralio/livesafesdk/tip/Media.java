/*
 * Represents one media attachment of a tip: its server id, owning tip, file Uri, upload status,
 * kind and local row id. It travels between components either as a Parcel or as Gson JSON. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. MediaType
 * maps the kinds to stable integer codes for parcels, and also converts from LsMedia's type.
 */
package com.dorralio.livesafesdk.tip;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.nxtenterprise.media.LsMedia;

public final class Media implements Parcelable {

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };
    @SerializedName("mediaId")
    private long mediaId;
    /**
     * tipId and rowId have no SerializedName, so Gson uses the field names for them.
     */
    private long tipId;

    @SerializedName("uri")
    @JsonAdapter(GsonUriSerialization.class)
    private Uri uri;
    /**
     * New media start out QUEUED unless a constructor supplies another status.
     */
    private UploadStatus status = UploadStatus.QUEUED;
    private MediaType mediaType;
    /**
     * contentType is not written to the Parcel, so it is null on any copy rebuilt from one.
     */
    private String contentType;

    private long rowId;

    public Media() {

    }

    public Media(MediaType mediaType, Uri uri) {
        this.mediaType = mediaType;
        this.uri = uri;
    }

    public Media(long mediaId, long tipId, Uri uri, MediaType mediaType, UploadStatus status) {
        this.mediaId = mediaId;
        this.tipId = tipId;
        this.uri = uri;
        this.status = status;
        this.mediaType = mediaType;
    }

    public Media(Uri uri) {
        this.uri = uri;
    }

    /**
     * Reads in write order: mediaId, tipId, status code, type code, Uri string, rowId. An unknown
     * type code comes back as PHOTO, via MediaType.from(int).
     */
    public Media(Parcel in) {
        this.mediaId = in.readLong();
        this.tipId = in.readLong();
        this.status = UploadStatus.from(in.readInt());
        this.mediaType = MediaType.from(in.readInt());

        this.uri = Uri.parse(in.readString());
        this.rowId = in.readLong();
    }

    public String getContentType() { return contentType; }

    public String getFileName() { return uri.getLastPathSegment(); }

    public long getMediaId() {
        return mediaId;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Gives the label used in the delete prompt. mediaType must be set, since switching on a null
     * enum throws.
     */
    public String getMediaTypeDesc(){

        switch (this.mediaType){
            case AUDIO:
                return "Audio";
            case VIDEO:
                return "Video";
            case PHOTO:
                return "Photo";
            default:
                return "Unknown";
        }
    }

    public long getRowId() {
        return rowId;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public long getTipId() {
        return tipId;
    }

    public Uri getUri() {
        return uri;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setTipId(long tipId) {
        this.tipId = tipId;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Picks the kind by substring match on contentType, which must not be null. For example,
     * "audio/mpeg" gives AUDIO and "video/mp4" gives VIDEO, while "image/jpeg" or any other type
     * falls to PHOTO.
     */
    public void updateMediaType(){
        if (contentType.contains("audio")) {
            this.mediaType = MediaType.AUDIO;
        } else if (contentType.contains("video")) {
            this.mediaType = MediaType.VIDEO;
        } else {
            this.mediaType = MediaType.PHOTO;
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mediaId);
        dest.writeLong(this.tipId);
        dest.writeInt(this.status.getValue());
        dest.writeInt(this.mediaType.getValue());

        dest.writeString(this.uri.toString());
        dest.writeLong(this.rowId);
    }

    public enum MediaType {
        AUDIO(1), PHOTO(2), VIDEO(3);
        private int value;

        MediaType(int value) {
            this.value = value;
        }

        /**
         * Codes outside 1 to 3 fall back to PHOTO; for example, 0 yields PHOTO.
         */
        public static MediaType from(int type) {
            switch (type) {
                case 1:
                    return AUDIO;
                case 2:
                    return PHOTO;
                case 3:
                    return VIDEO;
                default:
                    return PHOTO;
            }
        }

        /**
         * Only LsMedia's Video subtype maps to VIDEO; every other value, null included, becomes
         * PHOTO.
         */
        public static MediaType from(LsMedia.MediaType type) {
            return type instanceof LsMedia.MediaType.Video ? MediaType.VIDEO : MediaType.PHOTO;
        }

        public int getValue() {
            return value;
        }
    }

}
