package com.dorralio.livesafesdk.push;

import android.content.Context;
import android.util.Log;

import com.dorralio.livesafesdk.base.ZensaRixSDK;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.utils.AnalyticsUtils;
import com.dorralio.nxtenterprise.notifications.LsPush;
import com.dorralio.nxtenterprise.notifications.PushHandler;
import com.dorralio.nxtenterprise.notifications.PushManager;
import com.dorralio.nxtenterprise.notifications.PushPriority;
import com.dorralio.nxtenterprise.notifications.PushType;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Handles the incoming LS7 push notifications.
 * <p>This class registers itself as the handler for all valid {@code LS7} push types as defined in
 * {@link PushType#getLs7BroadcastTypes()} and shows the matching notification through a
 * {@link PushNotificationFactory}.</p>
 *
 * @see com.dorralio.nxtenterprise.notifications.PushHandler
 * @see com.dorralio.nxtenterprise.notifications.PushManager
 * @see com.dorralio.nxtenterprise.notifications.PushType
 * @see com.dorralio.livesafesdk.base.ZensaRixSDK
 */
public class PushNotificationReceiver extends ZensaRixBroadcastReceiver implements PushHandler {

    private static final String TAG = "PushNotificationReceiver";

    /**
     * Construction of the push notification receiver. Other clients can extend this classes functionality by
     * overriding this constructor and registering additional handlers as defined in {@link PushType}
     */
    public PushNotificationReceiver() {
        // register for all ls7 comming broadcast types
        for (@NotNull PushType pushType : PushType.getLs7BroadcastTypes()) {
            // we register all ls7 related handlers to this push injection mechanism
            PushManager.registerHandler(pushType, this);
        }
    }

    /**
     * Evaluates whether or not the key {@code source} exists and is {@literal zensarix}.
     *
     * @param jsonObject the json object to evaluate of type {@link PushType#LS7_CHAT}
     * @return true if the source exists and is {@literal zensarix}.
     */
    private static boolean isSourceZensaRix(JSONObject jsonObject) {
        // Only the exact, case-sensitive value "zensarix" counts; a missing key gives false.
        return jsonObject.has("source") && jsonObject.optString("source").equals("zensarix");
    }

    /**
     * Determines whether or not we should suppress this push
     *
     * @param push the push to evaluate
     * @return true if it is a chat push, the user id is the same as the current user, and the {@code source} is not: {@literal zensarix}
     */
    public static boolean shouldSuppressPushForLs9867(LsPush push) {
        // grab the json type from this push notification
        JSONObject jsonObject = push.getValueAsJson();
        // we should suppress the push based on this condition.
        return push.getType() == PushType.LS7_CHAT && jsonObject.has("userid") && ZensaRixSDK.getInstance() != null && jsonObject.optInt("userid", -1) == ZensaRixSDK.getInstance().getUser().getId() && !isSourceZensaRix(jsonObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldHandlePreviouslyHandledPush() {
        // this inner component should not be handling pushes that were already handled
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @NotNull
    @Override
    public PushPriority getPriority() {
        return PushPriority.LS7_SDK_FALLBACK;
    }

    /**
     * Invoked by the {@link #handlePush(LsPush, Context)} method when we properly discern that we have entered the routing
     * phase of receiving the push.
     *
     * @param context the context to build notifications against
     * @return the push notification factory
     */
    public PushNotificationFactory getPushNotificationFactory(Context context) {
        // Overridable hook for supplying a different factory; a new factory is created for every
        // handled push.
        return new PushNotificationFactory(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean handlePush(@NotNull LsPush lsPush, @NotNull Context context) {
        // will now be the PushNotificationFactory to create
        PushNotificationFactory pushNotificationFactory = getPushNotificationFactory(context);
        // determine what actual type it is
        PushType pushType = lsPush.getType();

        // show the notification matching the push type
        switch (pushType) {
            // Each type listed here reports true; any other type falls through and reports false.
            case LS7_CHAT:
                pushNotificationFactory.showChatNotification(lsPush.getValueAsJson());
                return true;
            case LS7_BROADCAST:
                pushNotificationFactory.showBroadcastNotification(lsPush.getValueAsJson());
                return true;
            case LS7_CHECKIN:
                pushNotificationFactory.showBroadcastCheckInNotification(lsPush.getValueAsJson());
                return true;
            case LS7_PUBLISHED:
                pushNotificationFactory.showPublishedNotification(lsPush.getValueAsJson());
                return true;
        }

        // by default you were not handled
        return false;

    }

    /**
     * Entry point for raw push data. The "default" entry must hold a JSON object string, but
     * decoding reads the whole map through PushDecoder.
     */
    public void onReceive(final Context context, final String packageName, final Map<String, String> data) {

        // ensure that the push is right!
        if (!isForOurPackage(context, packageName)) {
            // Pushes meant for another package are dropped before any parsing.
            return;
        }

        // create a generic json object
        JSONObject pushObject;
        // The parse only validates the payload. A missing or malformed "default" entry is logged,
        // tracked and dropped here.
        try {
            // construct the json object
            pushObject = new JSONObject(data.get("default"));
        } catch (final Exception e) {
            // log an exception
            Log.e(TAG, "JSON data error with payload " + data.get("default"));
            // track the failure
            AnalyticsUtils.trackEvent(ZensaRixSDK.getInstance().getTracker(), "non-fatal", "pushDataNull", packageName);
            // quietly drop the push
            return;
        }

        // if the session has not started, start it now and try to handle the push
        if (!ZensaRixSDK.isSessionStarted()) {
            // Without a session, one is started and onReceive re-enters with the same arguments on
            // success, so the package check and parse run again.
            ZensaRixSDK.getInstance().startSession(new Result<Void>() {
                @Override
                public void call(Void aVoid) {
                    // after the session is started, call this method again.
                    onReceive(context, packageName, data);
                }
            }, new Result<Throwable>() {
                // If the session cannot start, the push is dropped with nothing logged.
                @Override
                public void call(Throwable throwable) {
                    // inability to start a session
                }
            }, null);
        } else {
            // format the payload
            String.format("payload: %s", pushObject.toString());
            // retrieve the push information
            LsPush lsPush = PushDecoder.decodePush(data);
            // the suppression here is more of a workaround than a final solution
            if (shouldSuppressPushForLs9867(lsPush)) {
                // A chat push carrying the current user's id and a source other than "zensarix"
                // stops here and never reaches PushManager.
                return;
            }
            // forward this push now. Depending on the attached handlers, will not result in a push
            // if the categorization does not exist
            PushManager.handlePush(lsPush, context);
        }
    }

}
