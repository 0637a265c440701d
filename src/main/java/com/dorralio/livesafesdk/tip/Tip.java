/*
 * Models a tip as sent to and received from the server, using Gson field names from
 * SerializedName, and can be passed between Android components as a Parcelable. Instances come
 * from Builder or from a Parcel. Submitting queues the tip once in TipTable, which records its row
 * id in tipTableId. It then subscribes to TipTable's upload success and failure streams, filtered
 * by that id, and starts an upload service with the id. The first matching event runs the caller's
 * callback and cancels both subscriptions.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.location.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.Subscriptions;

public final class Tip implements Parcelable {
    /**
     * Values for sourceType; every new tip starts with SOURCE_TYPE_ANDROID.
     */
    public static long SOURCE_TYPE_ANDROID = 2;
    public static long SOURCE_TYPE_ANDROID_CHATBOT = 6;

    // Data Fields
    @SerializedName("description")
    private String description;
    @SerializedName("eventTypeId")
    private TipType type;
    @SerializedName("location")
    private LatLng latLng;
    @SerializedName("anonymous")
    private boolean isAnonymous;

    /**
     * Server-side event id, separate from the local tipTableId used for queuing.
     */
    @SerializedName("eventId")
    private long id;
    @SerializedName("organizationId")
    private long orgId;
    /**
     * Seconds since the epoch; getDateCreated converts it to milliseconds.
     */
    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;

    /**
     * Serialized as sourceTypeId, separate from sourceType below, and not written to the Parcel.
     */
    @SerializedName("sourceTypeId")
    private long eventSourceType;

    @SerializedName("sourceType")
    public long sourceType = SOURCE_TYPE_ANDROID;

    // This field is not marked SerializedName because we only use this
    // locally on the device for queuing
    private transient long tipTableId = -1;

    /**
     * Not transient, so Gson includes it under the field name "media". It is also parceled as a
     * typed list.
     */
    private List<Media> media = new ArrayList<Media>();

    /**
     * Both subscriptions are kept so unsubscribe can cancel them together; transient keeps them
     * out of Gson output.
     */
    private transient Subscription onTipUploadSuccessSubscription;
    private transient Subscription onTipUploadFailSubscription;

    /**
     * Private, so callers must go through Builder, which also fills in the organization id.
     */
    private Tip() {}

    /**
     * tipTableId of -1 means the tip is not queued yet. Inserting replaces it with the TipTable
     * row id, so a repeated call skips the insert and only subscribes again.
     */
    private void submit(final Result<Tip> onSuccess, final Result<Tip> onFailure) {
        final boolean isAlreadyInTipUploadQueue = tipTableId != -1l;
        if (!isAlreadyInTipUploadQueue) {
            // init makes sure the table exists before TipTable.getInstance() is called below.
            TipTable tipTable = TipTable.init(ZensaRixSDK.getInstance().getContext());

            tipTableId = tipTable.insert(this);
        }

        onTipUploadSuccessSubscription = TipTable.getInstance().getUploadSuccessObservable()
                .subscribe(new Action1<Tip>() {
                               @Override
                               public void call(Tip tip) {
                                   // The stream carries every uploaded tip, so events are matched
                                   // by local table id, not by object identity.
                                   if(tip.tipTableId == tipTableId) {
                                       onSuccess.call(tip);
                                       // Cancelling both subscriptions after the first match means
                                       // one submission reports success or failure once.
                                       unsubscribe();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            // Stream errors are only printed; neither caller callback runs for
                            // them.
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

        onTipUploadFailSubscription = TipTable.getInstance().getUploadFailObservable()
                .subscribe(new Action1<Tip>() {
                               @Override
                               public void call(Tip tip) {
                                   if(tip.tipTableId == tipTableId) {
                                       onFailure.call(tip);
                                       unsubscribe();
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
    }

    /**
     * The null checks cover tips on which submit was never called.
     */
    private void unsubscribe() {
        if (onTipUploadFailSubscription != null && !onTipUploadFailSubscription.isUnsubscribed()) {
            onTipUploadFailSubscription.unsubscribe();
        }
        if (onTipUploadSuccessSubscription != null && !onTipUploadSuccessSubscription.isUnsubscribed()) {
            onTipUploadSuccessSubscription.unsubscribe();
        }
    }

    /**
     * Error handler of the tip detail streams: the error is only logged.
     */
    public static void handleErrors(Throwable throwable) {
        throwable.printStackTrace();
    }

    public Date getDateCreated() {
        // Converts seconds to milliseconds in long arithmetic, e.g. 1500000000 becomes
        // 1500000000000.
        return new Date(dateCreatedInSeconds * 1000);
    }

    public String getDescription() {
        return description;
    }

    public long getEventSourceType() {
        return eventSourceType;
    }

    public long getId() {
        return id;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<Media> getMedia() {
        return media;
    }

    public long getOrgId() {
        return orgId;
    }

    public long getTipTableId() {
        return tipTableId;
    }

    public TipType getType() {
        return type;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isEmergency() {
        // type must be set; a null type throws NullPointerException here.
        long tipTypeValue = type.getValue();

        // 19 is the emergency tip type
        return tipTypeValue == 19L;
    }

    public void setEventSourceType(long eventSourceType) {
        this.eventSourceType = eventSourceType;
    }

    /**
     * Replaces the list reference, whereas Builder.setMedia copies into the existing list.
     */
    public void setMedia(List<Media> media) {
        this.media = media;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    /**
     * Add the tip into the Tip Queue and submits it to server. Caller is notified via the callbacks.
     */
    public void submitTip(final Result<Tip> onSuccess, final Result<Tip> onFailure) {
        // submit runs first so tipTableId is assigned before it goes into the intent, and the
        // listeners exist before the service can report a result.
        submit(onSuccess, onFailure);
        Intent intent = TipUploadService.createIntent(ZensaRixSDK.getInstance().getContext(), tipTableId);
        ZensaRixSDK.getInstance().getContext().startService(intent);
    }

    /**
     * Add the tip into the Tip Queue and submits it to server through the retrying upload service.
     * Caller is notified via the callbacks.
     */
    public Subscription submitTipWithRetry(final Result<Tip> onSuccess, final Result<Tip> onFailure) {
        submit(onSuccess, onFailure);
        Intent intent = RetryingTipUploadService.createIntent(ZensaRixSDK.getInstance().getContext(), tipTableId);
        ZensaRixSDK.getInstance().getContext().startService(intent);
        // The combined subscription lets the caller cancel both listeners, for example when its
        // screen goes away, so its callbacks no longer run.
        return Subscriptions.from(onTipUploadSuccessSubscription, onTipUploadFailSubscription);
    }

    /**
     * Sets the given tip id on all attached media.
     */
    public void updateMediaTipId(long tipId) {
        for(Media media : getMedia()) {
            media.setTipId(tipId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Tip(Parcel). eventSourceType and tipTableId
        // are not written.
        dest.writeString(this.description);
        dest.writeParcelable(this.type, flags);
        dest.writeParcelable(this.latLng, flags);
        dest.writeByte(this.isAnonymous ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeLong(this.orgId);
        dest.writeLong(this.dateCreatedInSeconds);
        dest.writeLong(this.sourceType);
        dest.writeTypedList(media);
    }

    /**
     * Fields are read in writeToParcel order. tipTableId keeps its -1 default, so an unparceled
     * tip counts as not queued and submit inserts it again.
     */
    public Tip(Parcel in) {
        this.description = in.readString();
        this.type = in.readParcelable(TipType.class.getClassLoader());
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
        this.isAnonymous = in.readByte() != 0;
        this.id = in.readLong();
        this.orgId = in.readLong();
        this.dateCreatedInSeconds = in.readLong();
        this.sourceType = in.readLong();
        media = in.createTypedArrayList(Media.CREATOR);
    }

    /**
     * Required by Parcelable to rebuild Tip objects and arrays from a Parcel.
     */
    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        public Tip createFromParcel(Parcel source) {
            return new Tip(source);
        }

        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };


    /**
     * Mutates one Tip in place; build returns that same instance, so setter calls made after build
     * still change it.
     */
    public static class Builder {
        private Tip tip;
        private long orgId;

        public Builder() {
            tip = new Tip();
            // Reads the organization id from the SDK singleton, so the SDK must be initialized
            // before a new Builder is created.
            tip.orgId = ZensaRixSDK.getInstance().getOrganizationId();
        }
        /**
         * Wraps an existing tip for editing in place; no copy is made.
         */
        public Builder(Tip tip) {
            this.tip = tip;
        }

        public Builder addMedia(List<Media> media) {
            // Appends to the current list rather than replacing it.
            tip.media.addAll(media);
            return this;
        }

        public Tip build() {
            return tip;
        }

        public Builder setAnonymous(boolean anonymous) {
            tip.isAnonymous = anonymous;
            return this;
        }

        public Builder setDateCreatedInSeconds(long ts) {
            tip.dateCreatedInSeconds = ts;
            return this;
        }

        public Builder setDescription(String description) {
            tip.description = description;
            return this;
        }

        public Builder setId(long id) {
            tip.id = id;
            return this;
        }

        public Builder setLatLng(LatLng latLng) {
            tip.latLng = latLng;
            return this;
        }

        public Builder setMedia(List<Media> media) {
            // Clears and refills the existing list, so the list instance held by the tip is kept.
            tip.media.clear();
            tip.media.addAll(media);
            return this;
        }

        public Builder setOrgId(long orgId) {
            tip.orgId = orgId;
            return this;
        }

        public Builder setTipTableId(long tipTableId) {
            tip.tipTableId = tipTableId;
            return this;
        }

        public Builder setType(TipType type) {
            tip.type = type;
            return this;
        }
    }
}
