/*
 * A screen showing the chat thread for one tip, meant to be opened through createIntent, which
 * stores the tip id, the tip's type, a post-submit popup flag and optionally an action bar title.
 * onCreate reads these extras, rejects an intent without a tip id, inflates the ChatView, loads
 * the tip into it, and warns when notifications are disabled. The analytics screen name starts as
 * the submit-confirmation name when the popup shows and switches to the chat name once the popup
 * is dismissed. Activity start and stop are passed on to the ChatView.
 */
package com.dorralio.livesafesdk.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.ThemedActivity;
import com.dorralio.livesafesdk.tip.Media;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.ActivityHelper;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.livesafesdk.view.dialog.TipSubmitSuccessDialog;

import rx.functions.Action1;

public class ChatActivity extends ThemedActivity implements DialogInterface.OnDismissListener {

    public static final String TIP_ID_EXTRA = "tipIdExtra";
    public static final String SHOW_POPUP_EXTRA = "showPopupExtra";
    public static final String ACTION_BAR_TITLE_EXTRA = "actionBarTitleExtra";
    public static final String TIP_TYPE_EXTRA = "tipTypeExtra";

    public ChatView chatView;
    public long tipId;
    public boolean showChatPopup;
    private String screenName;
    public Tip tip;

    /**
     * Create an intent with an associated tip and showPopup flag
     */
    public static Intent createIntent(Context context, Tip tip, boolean showPopup) {
        // The checks run before any extra is written, so a null tip or context fails here rather
        // than inside the activity.
        Validate.userExists();
        Validate.notNull(context, "context");
        Validate.notNull(tip, "tip");

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(TIP_ID_EXTRA, tip.getId());
        // The type is stored as a parcelable, and showChatPopup reads it back to pick the popup
        // text.
        intent.putExtra(TIP_TYPE_EXTRA, tip.getType());
        intent.putExtra(SHOW_POPUP_EXTRA, showPopup);
        return intent;
    }

    /**
     * Create an intent with an associated tip
     */
    public static Intent createIntent(Context context, Tip tip) {
        Validate.userExists();
        // This overload always leaves the popup flag off.
        return createIntent(context, tip, false);
    }

    /**
     * Create an intent with an associated tip and title for the action bar
     */
    public static Intent createIntent(Context context, Tip tip, @Nullable String actionBarTitle) {
        // The title extra is added even when the title is null, so updateActionBar's key check
        // still sees it.
        Intent intent = createIntent(context, tip);

        intent.putExtra(ACTION_BAR_TITLE_EXTRA, actionBarTitle);
        return intent;
    }

    private long getTipId() {
        Intent intent = getIntent();
        // -1 marks a missing tip id, and validateIntent rejects it.
        return intent.getLongExtra(TIP_ID_EXTRA, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Validate.userExists();

        tipId = getTipId();
        showChatPopup = getIntent().getBooleanExtra(SHOW_POPUP_EXTRA, false);
        // The screen name follows the popup flag: "Report_tipSubmitConfirm" while the popup shows,
        // otherwise "TipChat".
        screenName = showChatPopup ? "Report_tipSubmitConfirm" : "TipChat";

        // Validation comes first so a bad intent throws before any view is built. initView must
        // come before getTip because getTip uses chatView.
        validateIntent();
        initView();
        getTip();
        customize();

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
        // Only the app-level notification setting is checked, and the dialog offers a shortcut to
        // it.
        if (!notificationManagerCompat.areNotificationsEnabled()) {
            showPushDisabledPopup();
        }
    }

    public void initView() {
        setContentView(R.layout.ls_activity_chat);
        ActivityHelper.hideKeyboard(this);

        chatView = findViewById(R.id.chatView);
        // The progress indicator stays visible until getTip adds the tip or the fetch fails.
        chatView.showProgress();

        // The popup is shown during initView, over the freshly inflated chat.
        if(showChatPopup) {
            showChatPopup(this);
        }
    }

    /**
     * Make sure an intent was created using createIntent
     */
    private void validateIntent() {
        // The exception ends onCreate, so an intent not built by createIntent never reaches
        // initView.
        if (tipId == -1) {
            throw new IllegalStateException("Invalid intent to start activity! Did you forget to call ChatActivity.createIntent?");
        }
    }

    @Override
    public void customize() {}

    @Override
    public void updateActionBar() {
        super.updateActionBar();

        // The title is replaced only when the extra key exists and an action bar is present.
        // Otherwise the superclass title stays.
        if (getIntent().hasExtra(ACTION_BAR_TITLE_EXTRA) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra(ACTION_BAR_TITLE_EXTRA));
            customizeText(getSupportActionBar());
        }
    }

    /**
     * Update the chat view with the tip
     */
    public void getTip() {
        // If a tip with a type is already held, its media types are refreshed and it is shown
        // without a network call. Otherwise it is fetched by tipId.
        if(tip != null && tip.getType() != null) {
            for(Media media: tip.getMedia()) {
                media.updateMediaType();
            }
            chatView.hideProgress();
            chatView.addTip(tip);
        } else {
            ChatWebService chatWebService = new ChatWebService(this);
            chatWebService.getTip(tipId).subscribe(new Action1<Tip>() {
                @Override
                public void call(Tip tip) {
                    // The fetched tip is kept in the field, so a later getTip call takes the first
                    // branch.
                    ChatActivity.this.tip = tip;
                    chatView.hideProgress();
                    chatView.addTip(tip);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failed fetch is logged and the progress hidden; no tip is added to the view.
                    throwable.printStackTrace();
                    chatView.hideProgress();
                }
            });
        }
    }

    public void showChatPopup(Context context) {
        // No popup appears when the type extra is missing. The organization's chat text falls back
        // to the default string when it returns null.
        TipType tipType = getIntent().getParcelableExtra(TIP_TYPE_EXTRA);

        if (tipType != null) {
            String chatText = ZensaRixSDK.getInstance().getOrganization().getCustomChatText(tipType.getChatText());
            String message = ZensaRixSDK.getInstance().getOrganization().getCustomization().getTipSubmittedPopupMessage();
            AlertDialog dialog = new TipSubmitSuccessDialog(this, chatText != null ? chatText : context.getString(R.string.default_chat_with_text), message);
            // Closing the dialog calls onDismiss, which switches the analytics screen name.
            dialog.setOnDismissListener(this);
            dialog.show();
        }
    }

    private void showPushDisabledPopup() {
        boolean isZensaRixApp = ThemedActivity.isZensaRixApp(this);

        int message = isZensaRixApp ? R.string.activity_chat_push_notification_disabled_message_zensarix_app : R.string.activity_chat_push_notification_disabled_message;
        int title = isZensaRixApp ? R.string.activity_chat_push_notification_disabled_title_zensarix_app : R.string.activity_chat_push_notification_disabled_title;

        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI opens this app's own details page in system settings.
                        i.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(i);
                    }
                })
                .setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ChatView is notified after the superclass start, and on stop it is notified before
        // the superclass stop.
        this.chatView.onActivityStart();
    }

    @Override
    public void onStop() {
        this.chatView.onActivityStop();
        super.onStop();
    }

    @Override
    public String getScreenName() {
        return screenName;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // After the popup closes, the screen name becomes "TipChat" and is tracked immediately
        // instead of waiting for the next screen report.
        screenName = "TipChat";
        AnalyticsUtils.trackScreen(ZensaRixSDK.getInstance().getTracker(), screenName);
    }
}
