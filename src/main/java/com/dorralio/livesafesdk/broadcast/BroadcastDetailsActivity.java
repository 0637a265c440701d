/*
 * Fetches a broadcast for the signed-in user and shows its sender, time, message and organization
 * logo. If there is no SDK instance or no user, it shows only an error dialog. When the details
 * text is non-empty it is parsed with RfiLiteHelper. For an eligible organization, the tip types
 * found appear in an RfiLiteView, and tapping one opens ReportTipActivity. Check-in broadcasts are
 * passed to BroadcastCheckInActivity, and this screen closes before its text fields are filled.
 */
package com.dorralio.livesafesdk.broadcast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zensarix.reactive.TextUtils;
import com.zensarix.utils.RfiLiteHelper;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.base.User;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.rest.helpers.RetryRequestHandler;
import com.dorralio.livesafesdk.tip.ReportTipActivity;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.DateUtils;
import com.dorralio.livesafesdk.utils.Validate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * This activity displays the details of a broadcast.
 */
public class BroadcastDetailsActivity extends ThemedActivity {
    /**
     * Produces one TipType per entry in the same order; an empty list gives an empty list.
     */
    private List<TipType> convertRfiToTipTypes(List<RfiLiteHelper.RfiLite> tipsToDisplay) {
        ArrayList<TipType> tipsList = new ArrayList<>();
        for(RfiLiteHelper.RfiLite rfiLite : tipsToDisplay)
            tipsList.add(rfiLite.toTipType(this));
        return tipsList;
    }

    public static Intent createIntent(Context context, long eventId) {
        Validate.notNull(context, "context");

        Intent intent = new Intent(context, BroadcastDetailsActivity.class);
        intent.putExtra("broadcastEventId", eventId);
        return intent;
    }

    private void fillInBroadcastDetails(final Broadcast broadcast) {
        RfiLiteView rfiLiteView = (com.dorralio.livesafesdk.broadcast.RfiLiteView)findViewById(R.id.rfi_lite);
        RfiLiteHelper rfiLiteHelper = null;
        // Details are parsed only when non-empty, so the helper is non-null, and the cleaned
        // message is used below, only in that case.
        if(!TextUtils.isEmpty(broadcast.getDetails())) {
            rfiLiteHelper = new RfiLiteHelper(broadcast.getDetails());
            // Tip buttons appear only for an eligible organization with at least one tip type.
            if(isEligibleForRfiLite(broadcast)) {
                if(rfiLiteHelper.getTipTypesToDisplay().size() > 0) {
                    rfiLiteView.setVisibility(View.VISIBLE);
                    rfiLiteView.displayTipTypes(convertRfiToTipTypes(rfiLiteHelper.getTipTypesToDisplay()));
                    rfiLiteView.setListener(new RfiLiteView.ClickListener() {
                        @Override
                        public void tipClicked(TipType tipType) {
                            Intent intent = ReportTipActivity.createIntent(BroadcastDetailsActivity.this, tipType);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
        else
            rfiLiteView.setVisibility(View.GONE);

        // A check-in broadcast opens the check-in screen and finishes this one, so the fields
        // below are never filled in.
        if (broadcast.isCheckIn()) {
            launchCheckIn(broadcast.getEventId());
            return;
        }



        ((TextView)findViewById(R.id.senderTextView)).setText(broadcast.getSender());
        ((TextView)findViewById(R.id.timeTextView)).setText(DateUtils.dateToString(broadcast.getDateCreated(), "MMM dd, yyyy, hh:mm a"));

        String messageDetails = broadcast.getDetails();
        // When the details were parsed, the cleaned message replaces the raw text.
        if(rfiLiteHelper != null)
            messageDetails = rfiLiteHelper.getCleanedMessage();
        ((TextView)findViewById(R.id.detailsTextView)).setText(messageDetails);

        String iconUrl = String.format("%sls%s_small_logo_40x40.png", getString(R.string.s3_base_url), broadcast.getOrgId());
        Glide.with(this).load(iconUrl).into((ImageView)findViewById(R.id.organizationIconView));
    }

    private void getBroadcast() {
        BroadcastWebService serv = new BroadcastWebService(this);

        ZensaRixSDK sdk = ZensaRixSDK.getInstance();
        User user = null;
        // If the SDK instance or user is missing, only an error dialog is shown, and dismissing it
        // leaves the activity open.
        if (sdk != null)
            user = sdk.getUser();

        if (user != null) {
            final Observable<Broadcast> broadcastObservable = serv.getBroadcast(user.getId(), getEventId());
            new RetryRequestHandler(this).make(broadcastObservable,
                    new Action1<Broadcast>() {
                        @Override
                        public void call(Broadcast broadcast) {
                            fillInBroadcastDetails(broadcast);
                        }
                    },
                    getString(R.string.activity_broadcast_details_error_message));
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.activity_broadcast_details_error_title)
                    .setMessage(R.string.activity_broadcast_details_error_message)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    private long getEventId() {
        return getIntent().getLongExtra("broadcastEventId", -1);
    }

    private boolean isEligibleForRfiLite(Broadcast broadcast) {
        // Eligible when the broadcast's org id equals the id of the SDK organization's getCartel()
        // result, or the SDK organization id itself.
        return broadcast.getOrgId() == ZensaRixSDK.getInstance().getOrganization().getCartel().getId() || broadcast.getOrgId() == ZensaRixSDK.getInstance().getOrganizationId();
    }

    public void launchCheckIn(long broadcastId) {
        startActivity(BroadcastCheckInActivity.createIntent(this, broadcastId));
        // Finishing removes this screen, so going back does not return to it.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set first because fillInBroadcastDetails looks up views from it.
        setContentView(R.layout.ls_activity_broadcast_details);

        getBroadcast();

        customize();
    }

    @Override
    public void customize() {
    }
}
