/*
 * Shows a tip's id, type, time, description, media and location as a vertical block of text and
 * media indicators. Each constructor inflates the layout into this view, and onFinishInflate looks
 * up the child views. setTip then fills them and starts an asynchronous reverse geocode for the
 * location. Tapping the media indicator opens a preview of the tip's media.
 */
package com.dorralio.livesafesdk.chat;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appboy.ui.widget.ShortNewsCardViewExternalSyntheticLambda0;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.location.ReverseGeocodeObservable;
import com.dorralio.livesafesdk.tip.MediaIndicatorView;
import com.dorralio.livesafesdk.tip.MediaPreviewActivity;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.utils.Convert;
import com.dorralio.livesafesdk.utils.DateUtils;

import rx.Observable;

public final class ChatTipDetailsView extends LinearLayout
{
    private TextView tvTipId;
    private TextView tvType;
    private TextView tvTime;
    private  TextView tvDetails;
    private MediaIndicatorView mediaIndicatorView;
    private TextView tvLocation;

    public ChatTipDetailsView(Context context)
    {
        super(context);
        inflate(context);
    }

    public ChatTipDetailsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate(context);
    }

    public ChatTipDetailsView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        inflate(context);
    }

    private void inflate(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ls_chat_details_view, this, true);

        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();

        // setTip uses these fields, so it can only run after this lookup has happened.
        tvTipId = (TextView)findViewById(R.id.tvTipId);
        tvType = (TextView)findViewById(R.id.tvType);
        tvTime = (TextView)findViewById(R.id.tvTime);
        tvDetails = (TextView)findViewById(R.id.tvDetails);
        mediaIndicatorView  = (MediaIndicatorView)findViewById(R.id.mediaIndicatorView);
        tvLocation = (TextView)findViewById(R.id.tvLocation);
    }

    public void setTip(Tip tip)
    {
        if(tip != null)
        {
            // The layout text of each of these three fields is the format template, so it must
            // contain a placeholder, and a second setTip call would format the already filled text
            // rather than the template.
            tvTipId.setText(String.format(tvTipId.getText().toString(), tip.getId()));
            tvType.setText(String.format(tvType.getText().toString(), tip.getType().getName()));
            tvTime.setText(String.format(tvTime.getText().toString(), DateUtils.dateToString(tip.getDateCreated(), "yyyy-MM-dd hh:mm a")));
            tvDetails.setText(getContext().getString(R.string.chat_details_details) + tip.getDescription());

            mediaIndicatorView.setTipId(tip);

            // Each media item is stamped with the tip's id before the list is collected; once
            // collected, the indicator shows the tip's media and gets its click handler, and any
            // error goes to Tip.handleErrors.
            Observable.from(tip.getMedia())
                    .doOnNext(media -> media.setTipId(tip.getId()))
                    .doOnNext(media -> { })
                    .toList()
                    .subscribe(list ->
            {
                mediaIndicatorView.updateAll(tip.getMedia());
                mediaIndicatorView.setOnClickListener(new ShortNewsCardViewExternalSyntheticLambda0(this, tip));
            }, Tip::handleErrors);

            if(tip.getLatLng() == null)
            {
                tvLocation.setText(getContext().getString(R.string.chat_details_view_no_location));
            }
            else
            {
                String labelFormat = getContext().getString(R.string.chat_details_location);
                // The coordinate text is built up front so it is ready as the fallback if reverse
                // geocoding fails.
                String latLngFormat = String.format(getContext().getString(R.string.chat_details_latlng), tip.getLatLng().latitude, tip.getLatLng().longitude);

                // On success the label shows the geocoded address on one line; on error the
                // failure is first passed to Tip.handleErrors, then the label shows the raw
                // coordinates instead.
                ReverseGeocodeObservable.create(getContext(), tip.getLatLng())
                        .map(Convert::toOneLine)
                        .doOnError(Tip::handleErrors)
                        .subscribe(location -> tvLocation.setText(String.format(labelFormat, location)),
                                error -> tvLocation.setText(String.format(labelFormat, latLngFormat))
                        );
            }
        }
    }

    /** A tap on the media indicator: a preview of all of the tip's media. */
    public static void handleClick(ChatTipDetailsView detailsView, Tip tip, View view)
    {
        // The activity is started from the details view's context with every media item of the
        // tip.
        Intent intent = MediaPreviewActivity.createIntent(detailsView.getContext(), tip.getMedia(), false);
        detailsView.getContext().startActivity(intent);
    }
}
