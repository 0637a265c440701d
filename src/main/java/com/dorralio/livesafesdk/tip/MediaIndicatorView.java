/*
 * Shows three counters, for photo, video and audio attachments of one tip. The number in each
 * TextView is itself the stored count and is parsed back whenever it changes. On attach, the view
 * subscribes to MediaTable's upload-success stream and loads the tip's SUCCEEDED media. Each later
 * success for the same tip reloads that list, recounts, and hands the list to the Tip. Detaching
 * ends the subscription. setTipId must be called before attach for the initial load and the event
 * filtering to find anything.
 */
package com.dorralio.livesafesdk.tip;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.common.UploadStatus;
import com.dorralio.livesafesdk.view.custom.SVGTextView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public final class MediaIndicatorView extends LinearLayout {


    private SVGTextView pictureIndicator, videoIndicator, audioIndicator;

    private Tip tip;

    /**
     * updateAll stores the caller's list itself, not a copy, and getMedia returns it, so the clear
     * and addAll on an upload event change that same list object.
     */
    private List<Media> mediaList;

    private Subscription onTipUploadSuccessSubscription;

    public MediaIndicatorView(Context context) {
        super(context);

        init(null);
    }

    public MediaIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    public MediaIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(attrs);
    }

    /**
     * Empty text counts as 0. Any other text must be a plain integer, since it is parsed with
     * Integer.parseInt.
     */
    private int getCurrentCount(TextView tv) {
        String currentCount = tv.getText().toString();
        return TextUtils.isEmpty(currentCount) ? 0 : Integer.parseInt(currentCount);
    }

    private void init(AttributeSet attr) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_media_indicator, this, true);

        this.setOrientation(LinearLayout.HORIZONTAL);

        pictureIndicator = ((SVGTextView) findViewById(R.id.pictureIndicator));
        videoIndicator = ((SVGTextView) findViewById(R.id.videoIndicator));
        audioIndicator = ((SVGTextView) findViewById(R.id.audioIndicator));
        mediaList = new ArrayList<>();
    }

    private void unsubscribe() {
        if(this.onTipUploadSuccessSubscription != null && !this.onTipUploadSuccessSubscription.isUnsubscribed()) {
            this.onTipUploadSuccessSubscription.unsubscribe();
        }
    }

    /**
     * A counter of 0 is hidden; any other value is shown with its number. For example, a photo
     * count going from 2 to 3 shows "3".
     */
    private void updateView(TextView tv, int count) {
        if (count == 0) {
            tv.setVisibility(GONE);
            return;
        }

        tv.setVisibility(VISIBLE);
        tv.setText(Integer.toString(count));
    }

    public void addAudio(int toAdd) {
        updateView(audioIndicator, getCurrentCount(audioIndicator) + toAdd);
    }

    public void addPhotos(int toAdd) {
        updateView(pictureIndicator, getCurrentCount(pictureIndicator) + toAdd);
    }

    public void addVideos(int toAdd) {
        updateView(videoIndicator, getCurrentCount(videoIndicator) + toAdd);
    }

    public List<Media> getMedia() {
        return mediaList;
    }

    /**
     * Reads the counters, not mediaList, so counts added through addPhotos and the like are
     * included.
     */
    public boolean hasMedia() {
        int sum = getCurrentCount(audioIndicator) + getCurrentCount(pictureIndicator) + getCurrentCount(videoIndicator);
        return sum > 0;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registerObservableOnMedia();

        // Only a tip with a positive id is looked up in MediaTable.
        if(tip != null && tip.getId() > 0) {
            updateAll(MediaTable.init(getContext()).getByTipIdAndStatus(tip.getId(), UploadStatus.SUCCEEDED));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unsubscribe();
    }

    /**
     * Puts the saved text back, then adds 0 to each counter so that visibility is recomputed from
     * the restored numbers; an empty saved value stays hidden.
     */
    public void onRestoreInstanceState(Bundle state) {
        if (state != null) {
            pictureIndicator.setText(state.getString("picture"));
            videoIndicator.setText(state.getString("video"));
            audioIndicator.setText(state.getString("audio"));
            addPhotos(0);
            addVideos(0);
            addAudio(0);
        }
    }

    public void onSaveInstanceState(Bundle state) {
        state.putString("picture", pictureIndicator.getText().toString());
        state.putString("video", videoIndicator.getText().toString());
        state.putString("audio", audioIndicator.getText().toString());
    }

    /**
     * Each event's Media is matched to the current tip by tip id, then the full SUCCEEDED list is
     * read again from the table rather than only the new item being added.
     */
    public void registerObservableOnMedia() {
        MediaTable.init(getContext());
        onTipUploadSuccessSubscription = MediaTable.getInstance().getUploadSuccessObservable()
                .subscribe(new Action1<Media>() {
                    @Override
                    public void call(Media media) {
                        if(tip != null && media.getTipId() == tip.getId()) {
                            mediaList.clear();
                            mediaList.addAll(MediaTable.getInstance().getByTipIdAndStatus(tip.getId(), UploadStatus.SUCCEEDED));
                            updateAll(mediaList);
                            tip.setMedia(mediaList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; after onError the subscription delivers no
                        // further events until the view is attached again.
                        throwable.printStackTrace();
                    }
                });
    }

    public void setTipId(Tip tip) { this.tip = tip;
    }

    /**
     * An empty list changes no counters and leaves the old numbers shown. A non-empty list first
     * resets all three counters to 0 and hides them, then increments one counter per item. For
     * example, [PHOTO, PHOTO, AUDIO] shows photos "2" and audio "1", and hides video.
     */
    public void updateAll(List<Media> mediaList) {
        this.mediaList = mediaList;
        if(!mediaList.isEmpty()) {
            audioIndicator.setText("0");
            videoIndicator.setText("0");
            pictureIndicator.setText("0");
            audioIndicator.setVisibility(GONE);
            videoIndicator.setVisibility(GONE);
            pictureIndicator.setVisibility(GONE);

            for (Media m : mediaList) {
                switch (m.getMediaType()) {
                    case AUDIO:
                        addAudio(1);
                        break;
                    case VIDEO:
                        addVideos(1);
                        break;
                    case PHOTO:
                        addPhotos(1);
                        break;
                }
            }
        }
    }
}
