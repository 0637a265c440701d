/*
 * Holds the SDK's process-wide session: the static INSTANCE set by create or setInstance carries
 * the signed-in user, the selected organization and its id, a weak reference to the context and
 * the auth object. The constructor checks the stored vendor key, restores the saved user and
 * organization from preferences and registers a Google Analytics wrapper. startSession creates the
 * user on the server, loads and stores the organization's customization, then refreshes tip types
 * and starts passive location tracking; endSession clears local tables and tracked events and
 * drops the user and organization. Emergency calls and tracking share the PK_EVENT_IDS preference,
 * which maps tip ids to tip type values for events under active tracking. Several calls read user
 * or organization without null checks, so they need a started session.
 */
package com.dorralio.livesafesdk.base;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.analytics.Tracker;
import com.dorralio.analytics.GaAnalyticsWrapper;
import com.dorralio.analytics.GoogleAnalyticsService;
import com.dorralio.analytics.PackageHelper;
import com.dorralio.livesafesdk.R;
import com.dorralio.livesafesdk.auth.ZensaRixAuth;
import com.dorralio.livesafesdk.chat.ChatTable;
import com.dorralio.livesafesdk.common.Result;
import com.dorralio.livesafesdk.common.Theme;
import com.dorralio.livesafesdk.emergency.TrackedEvents;
import com.dorralio.livesafesdk.featuretoggle.FeatureToggle;
import com.dorralio.livesafesdk.login.UserWebService;
import com.dorralio.livesafesdk.organization.OrganizationWebService;
import com.dorralio.livesafesdk.push.PushRegistrationHelper;
import com.dorralio.livesafesdk.tip.EmergencyCall;
import com.dorralio.livesafesdk.tip.Tip;
import com.dorralio.livesafesdk.tip.TipTable;
import com.dorralio.livesafesdk.tip.TipType;
import com.dorralio.livesafesdk.utils.Prefs;
import com.dorralio.livesafesdk.utils.Validate;
import com.dorralio.locationtracker.LocationRequestHelper;
import com.dorralio.locationtracker.LocationResultHelper;
import com.dorralio.locationtracker.LocationTracker;
import com.dorralio.locationtracker.LocationUpdatesBroadcastReceiver;
import com.dorralio.locationtracker.LocationUtils;
import com.dorralio.locationtracker.RequestingType;
import com.dorralio.nxtenterprise.analytics.AnalyticsManager;
import com.dorralio.nxtenterprise.analytics.AnalyticsWrapper;
import com.dorralio.nxtenterprise.utils.Base62;
import com.dorralio.nxtenterprise.utils.PollingService;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ZensaRixSDK {

    /**
     * Preference key for the string form of TrackedEvents, the tips under emergency tracking
     * mapped to their type values; it is reset to an empty string when tracking stops or the
     * session ends.
     */
    public static final String PK_EVENT_IDS = "preferencesTrackedEventIds";
    /**
     * Preference key holding the Base64 form of the current auth key, compared in vendorKeyCheck
     * to decide whether the saved user belongs to this key.
     */
    public static final String PK_VENDOR_KEY = "hashedKey";
    /**
     * Cache of the foreground toggle; null means the preference has not been read yet in this
     * process.
     */
    private static Boolean isForegroundServiceEnabled = null;
    /**
     * Set by create or setInstance and null until then, which is why the static helpers null-check
     * getInstance.
     */
    private static ZensaRixSDK INSTANCE;

    /**
     * 0 until an organization loads and -1 after endSession; setOrganization(Long, ...) requires
     * it to be positive.
     */
    private long orgId;
    private User user;
    private Organization organization;
    private Tracker tracker;
    /**
     * Null unless setLocationPendingIntent was called; getPendingIntent falls back to building
     * one.
     */
    private PendingIntent locationPendingIntent;

    /**
     * Held weakly so the SDK does not keep an Activity alive; get can return null once the context
     * has been collected.
     */
    private final WeakReference<Context> contextWeakReference;
    private final ZensaRixAuth sdkAuth;
    public PollingService daaPollingService;

    public ZensaRixSDK(Context context, ZensaRixAuth auth) {
        Validate.notNull(context, "context");
        Validate.notNull(auth, "zensaRixAuth");
        contextWeakReference = new WeakReference<>(context);
        sdkAuth = auth;
        // Runs before the saved user is loaded so that a user cleared here for a missing or
        // changed key is not restored below.
        vendorKeyCheck(context);
        user = User.getSavedUser(context);
        // Analytics events are tied to the restored user's id; with no saved user the identity is
        // set later in startSession.
        if (user != null) {
            AnalyticsManager.Companion.identify(Long.toString(user.getId()));
        }
        organization = Organization.getSavedOrg(context);
        // orgId stays 0 when no organization was saved.
        if (organization != null) {
            orgId = organization.getId();
        }

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC level logs the analytics client's request lines only, not its headers or bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // create a client
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();

        PackageHelper.Companion.setPackageName(context.getApplicationContext().getPackageName());

        // Dedicated Retrofit instance for the Google Analytics endpoint; the other web services
        // here build their adapter through ZensaRixRestAdapter.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.google-analytics.com")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        GoogleAnalyticsService analyticsService = retrofit.create(GoogleAnalyticsService.class);

        // Each construction subscribes a new Google Analytics wrapper to the shared
        // AnalyticsManager; addAnalyticsWrapper adds further wrappers the same way.
        AnalyticsManager.Companion.subscribe(new GaAnalyticsWrapper(analyticsService));
    }

    /**
     * Finds the first custom type whose getValue matches the server type's and copies its chat
     * text, hint text and anonymous-disabled flag onto the server type in place; it returns true
     * on a match and false when none matches or customTypes is empty. For example, a server type
     * with value 3 meeting a custom type with value 3 takes the custom hint text and returns true.
     */
    private boolean applyCustomizations(List<TipType> customTypes, TipType type) {

        for (TipType customType : customTypes) {
            if (customType.getValue() == type.getValue()) {
                type.setChatText(customType.getChatText());
                type.setHintText(customType.getHintText());
                type.setAnonymousDisabled(customType.isAnonymousDisabled());
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dialer with the number filled in, since ACTION_DIAL does not place the call
     * itself, and returns false without starting anything when no activity can handle the intent.
     */
    private boolean call(Context context, String number) {
        String uri = "tel:" + number;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(uri));
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean canCall = canHandleIntent(context, intent);
        if (canCall)
            context.startActivity(intent);
        return canCall;
    }

    /**
     * True when at least one activity resolves for the intent; the query uses no flags.
     */
    private static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        return infos.size() > 0;
    }

    /**
     * Replaces any earlier instance; the previous one is not torn down here.
     */
    public static ZensaRixSDK create(@NonNull Context context, @NonNull ZensaRixAuth zensaRixAuth) {
        INSTANCE = new ZensaRixSDK(context, zensaRixAuth);
        return INSTANCE;
    }

    public static ZensaRixSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the foreground_toggle preference once and caches it: a null context before the first
     * read returns false without caching, a missing preference caches false, and any stored string
     * other than true, in any letter case, parses to false.
     */
    public static boolean isForegroundServiceEnabled(Context context) {
        if (isForegroundServiceEnabled == null) {

            if (context == null) {
                return false;
            }
            String fromPrefs = Prefs.with(context).read("foreground_toggle", null);
            if (fromPrefs == null) {
                isForegroundServiceEnabled = false;
            } else {
                isForegroundServiceEnabled = Boolean.valueOf(fromPrefs);
            }
        }
        return isForegroundServiceEnabled.booleanValue();
    }

    public static boolean isSessionStarted() {
        return getInstance() != null && getInstance().getUser() != null;
    }

    /**
     * Registered means the session is started (a user exists) and that user has a non-empty first
     * name.
     */
    public static boolean isUserRegistered() {
        return getInstance() != null && getInstance().getUser() != null
                && !TextUtils.isEmpty(getInstance().getUser().getFirstName());
    }

    /**
     * Updates the in-memory cache and the preference together, so isForegroundServiceEnabled stays
     * consistent without rereading preferences.
     */
    public static void setForegroundServiceEnabled(boolean foregroundServiceEnabled, Context context) {
        isForegroundServiceEnabled = Boolean.valueOf(foregroundServiceEnabled);
        String writeValue = String.valueOf(foregroundServiceEnabled);
        Prefs.with(context).write("foreground_toggle", writeValue);
    }

    /**
     * Turns the toggle on only when no value has ever been stored and a session with both user and
     * organization is present; an earlier explicit choice, true or false, is left alone.
     */
    public static void setForegroundServiceEnabledIfNoPriorState(Context context) {
        String fromPrefs = Prefs.with(context).readWithoutDefault("foreground_toggle");
        if (fromPrefs == null && getInstance() != null && getInstance().getUser() != null && getInstance().getOrganization() != null) {
            setForegroundServiceEnabled(true, context);
        }
    }

    public static void setInstance(ZensaRixSDK sdk) {
        INSTANCE = sdk;
    }

    /**
     * Clears the saved user when no key is stored yet, or when the auth object's hashed key is
     * non-empty and differs from the stored one; an empty hashed key never triggers the second
     * clear. It then stores the Base64 (no line wrap) of the auth key's UTF-8 bytes, so the check
     * on the next start compares against this key.
     */
    private void vendorKeyCheck(Context context) {
        String hashedKey;
        String storedKey = Prefs.with(context).read(PK_VENDOR_KEY);
        if (TextUtils.isEmpty(storedKey)) {
            User.clearUser(context);
        } else if (!TextUtils.isEmpty(sdkAuth.getHashedKey()) && !sdkAuth.getHashedKey().equals(storedKey)) {
            User.clearUser(context);
        }
        try {
            hashedKey = Base64.encodeToString(sdkAuth.getKey().getBytes("UTF-8"), Base64.NO_WRAP);
            Prefs.with(context).write(PK_VENDOR_KEY, hashedKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void addAnalyticsWrapper(AnalyticsWrapper analyticsWrapper) {
        AnalyticsManager.Companion.subscribe(analyticsWrapper);
    }

    /**
     * Returns an empty map unless both the organization and its cartel are set; then it holds the
     * Base62 organization id and the cartel id as a decimal string.
     */
    public Map<String, String> analyticsProperties() {
        Map<String, String> map = new HashMap<>();
        if (organization != null && organization.getCartel() != null) {
            map.put("organizationId", getBase62OrganizationId());
            map.put("cartelId", String.valueOf(organization.getCartel().getId()));
        }
        return map;
    }

    /**
     * Clearing tracked events and killing tracking come before the validations, so they happen
     * even when no user exists and userExists throws.
     */
    public void endSession(@NonNull final Result<Void> onSuccess, @NonNull Result<Throwable> onError) {
        Prefs.with(getContext()).write(PK_EVENT_IDS, "");
        LocationTracker.getInstance(contextWeakReference.get()).killTracking();

        Validate.userExists();
        Validate.notNull(onSuccess, "onSuccess");
        Validate.notNull(onError, "onError");

        // Local tip and chat tables are reset before the server-side user is destroyed.
        TipTable.init(contextWeakReference.get()).reset();
        ChatTable.init(contextWeakReference.get()).reset();
        getUser().destroy(contextWeakReference.get())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onSuccess.call(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onSuccess.call(null);
                    }
                });

        // Session fields are cleared at once, without waiting for destroy to finish; orgId -1
        // makes setOrganization(Long, ...) fail until a new session loads an organization.
        user = null;
        organization = null;
        orgId = -1;
    }

    /**
     * Needs organization to be set, as it is read without a null check. Every server tip type is
     * written to the tip type table, with customizations applied where the organization has a type
     * of the same value; the filter and toList collect only customized types, and the subscriber
     * ignores that list, so the table writes inside the filter are the lasting effect of this
     * call.
     */
    public void fetchTipTypes() {
        final TipTypeTable tipTypeTable = TipTypeTable.init(ZensaRixSDK.getInstance().getContext());
        final List<TipType> customTypes = organization.getAllTipTypes();

        TipTypeWebService webService = new TipTypeWebService(ZensaRixSDK.getInstance().getContext());
        webService.getTipTypes()
                .flatMapIterable(new Func1<List<TipType>, Iterable<TipType>>() {
                    @Override
                    public Iterable<TipType> call(List<TipType> tipTypes) {
                        return tipTypes;
                    }
                })
                .filter(new Func1<TipType, Boolean>() {
                    @Override
                    public Boolean call(TipType type) {
                        // Customization is applied before replace so the stored row carries the
                        // organization's texts and flag.
                        boolean isCustomType = applyCustomizations(customTypes, type);
                        // Runs on the io thread used by TipTypeWebService, since nothing here
                        // switches schedulers.
                        tipTypeTable.replace(type);
                        return isCustomType;
                    }
                })
                .toList()
                .subscribe(new Action1<List<TipType>>() {
                    @Override
                    public void call(List<TipType> tipTypes) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures are only logged; the table keeps the rows written before the
                        // error.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Goes through getOrganizationId, so it is subject to the same Validate.sdk check.
     */
    public String getBase62OrganizationId() {
        return Base62.encode(getOrganizationId());
    }

    public Context getContext() {
        Validate.sdk();
        return contextWeakReference.get();
    }

    public Organization getOrganization() {
        return organization;
    }

    public long getOrganizationId() {
        Validate.sdk();
        return orgId;
    }

    /**
     * Returns the intent set through setLocationPendingIntent if there is one; otherwise it builds
     * a broadcast to LocationUpdatesBroadcastReceiver. With the same action, receiver and request
     * code 0, repeated builds refer to the same system PendingIntent, FLAG_UPDATE_CURRENT keeps
     * its extras current, and FLAG_MUTABLE lets the sender fill in extras.
     */
    public PendingIntent getPendingIntent() {
        if (locationPendingIntent == null) {
            Intent intent = new Intent(contextWeakReference.get(), LocationUpdatesBroadcastReceiver.class);
            intent.setAction("com.google.android.gms.location.sample.backgroundlocationupdates.action.PROCESS_UPDATES");
            return PendingIntent.getBroadcast(contextWeakReference.get(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return locationPendingIntent;
        }
    }

    public ZensaRixAuth getSdkAuth() {
        Validate.sdk();
        return sdkAuth;
    }

    /**
     * Needs a user, since getUser() is dereferenced; tips arrive on the main thread, and on
     * failure the error is only logged and onSuccess is not called.
     */
    public void getTips(@NonNull final Result<List<Tip>> onSuccess) {
        new TipsWebservice(getContext()).getTips(getUser().getId())
                .subscribe(new Action1<List<Tip>>() {
                    @Override
                    public void call(List<Tip> tips) {
                        onSuccess.call(tips);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public Tracker getTracker() {
        return tracker;
    }

    public User getUser() {
        return user;
    }

    /**
     * Emergency tracking counts as on when the stored requesting type is ACTIVE;
     * startPassiveTracking uses this to avoid replacing active tracking.
     */
    public boolean isEmergencyTracking() {
        return LocationRequestHelper.getRequestingType(contextWeakReference.get()) == RequestingType.ACTIVE;
    }

    /**
     * The dialer is opened first; a tip is created only after the dialer has started, and only
     * when the call carries a tip type id.
     */
    public void makeCall(final EmergencyCall emergencyCall, @NonNull final Result<Tip> onSuccess, @NonNull final Result<Exception> onFail) {
        if (TextUtils.isEmpty(emergencyCall.getNumber())) {
            onFail.call(new IllegalArgumentException(getContext().getString(R.string.emergency_call_error_missing_number)));
            return;
        }
        if (!call(getContext(), emergencyCall.getNumber())) {
            onFail.call(new IllegalStateException("No app can open the dialer"));
            return;
        }

        // If a type is provided, then a tip needs to be made
        if (emergencyCall.getTipTypeId() != null) {
            // The tip is not anonymous, takes its type from the local TipTypeTable that
            // fetchTipTypes fills, and is tied to the current orgId.
            new Tip.Builder()
                    .setDescription("User is calling " + emergencyCall.getNumber())
                    .setAnonymous(false)
                    .setType(TipTypeTable.getInstance().get(emergencyCall.getTipTypeId()))
                    .setOrgId(ZensaRixSDK.getInstance().getOrganizationId())
                    .build()
                    .submitTip(new Result<Tip>() {
                        @Override
                        public void call(Tip tip) {
                            // The caller hears of the tip before tracking starts; a tracking
                            // failure is shown as a toast instead of reaching onFail.
                            onSuccess.call(tip);
                            startEmergencyTracking(tip, new Result<Void>() {
                                @Override
                                public void call(Void aVoid) {

                                }
                            }, new Result<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    Toast.makeText(getContext(), getContext().getString(R.string.unable_to_start_tracking), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }, new Result<Tip>() {
                        @Override
                        public void call(Tip tip) {
                            // The failed tip is replaced by a generic exception carrying a
                            // localized message.
                            onFail.call(new Exception(getContext().getString(R.string.emergency_call_tip_fail)));
                        }
                    });
        } else {
            // Don't send a tip if no tipTypeId is given.
            onSuccess.call(null);
        }
    }

    public void setLocationPendingIntent(PendingIntent locationPendingIntent) {
        this.locationPendingIntent = locationPendingIntent;
    }

    /**
     * Requires a user and a positive orgId, so an organization must already be loaded. The Long
     * emitted by the server call is used to fetch the organization's customization, which is
     * stored through setOrganization(Organization); only then are tip types refreshed, because
     * fetchTipTypes reads the organization field. onSuccess receives the fetched organization's
     * id, not the value passed in.
     */
    public void setOrganization(Long organizationVersionId, final Result<Long> onSuccess, final Result<Throwable> onError) {
        Validate.userExists();
        Validate.bool(orgId > 0, "invalid organization id: " + orgId);

        final OrganizationWebService orgWebService = new OrganizationWebService(contextWeakReference.get());

        new UserWebService(contextWeakReference.get())
                .setOrganization(organizationVersionId)
                .flatMap(new Func1<Long, Observable<Organization>>() {
                    @Override
                    public Observable<Organization> call(Long organizationVersionId) {
                        return orgWebService.getOrganizationCustomization(organizationVersionId);
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        setOrganization(organization);
                    }
                })
                .map(new Func1<Organization, Long>() {
                    @Override
                    public Long call(Organization organization) {
                        return organization.getId();
                    }
                })
                .doOnNext(new Action1<Long>() {
                    @Override
                    public void call(Long organizationVersionId) {
                        fetchTipTypes();
                    }
                })
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long organizationVersionId) {
                        onSuccess.call(organizationVersionId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onError.call(e);
                    }
                });
    }

    public void setTheme(@NonNull Theme theme) {
        Validate.sdk();
        Validate.notNull(theme, "theme");
        Prefs.with(contextWeakReference.get()).writeTheme(theme);
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Shows the emergency notification; the NoNotification variant below starts the same tracking
     * without it.
     */
    public void startEmergencyTracking(Tip tip, @NonNull Result<Void> onSuccess, @NonNull Result<Throwable> onError) {
        startEmergencyTracking(tip, true, onSuccess, onError);
    }

    public void startEmergencyTrackingNoNotification(@NonNull Tip tip, @NonNull Result<Void> onSuccess, @NonNull Result<Throwable> onError) {
        startEmergencyTracking(tip, false, onSuccess, onError);
    }

    /**
     * If active emergency tracking is running, passive tracking is not started but onSuccess is
     * still called; an IllegalStateException from the tracker goes to onError instead, and
     * location services being off fails with a localized message.
     */
    public void startPassiveTracking(@NonNull Result<Void> onSuccess, @NonNull Result<Throwable> onError) {
        if (LocationUtils.isLocationServicesOn(getContext())) {
            if (!isEmergencyTracking()) {
                try {
                    LocationTracker.getInstance(contextWeakReference.get()).startPassiveTracking(getPendingIntent());
                } catch (IllegalStateException e) {
                    onError.call(e);
                    return;
                }
            }
            onSuccess.call(null);
        } else {
            onError.call(new IllegalStateException(getContext().getString(R.string.error_location_services_off)));
        }
    }

    /**
     * The server chain runs on an io thread and delivers to the main thread. Its steps run in
     * order: store the new user and identify it for analytics, fetch the customization of the
     * user's organization, store it, set orgId and load feature toggles for user and organization,
     * save the organization, register the FCM token when one is given, then refresh tip types.
     * onSuccess fires before passive tracking starts, and a tracking failure is only logged.
     */
    public void startSession(@NonNull final Result<Void> onSuccess, @NonNull final Result<Throwable> onError, @Nullable final String fcmToken) {
        Validate.sdk();
        Validate.notNull(onSuccess, "onSuccess");
        Validate.notNull(onError, "onError");

        User.create(contextWeakReference.get(), sdkAuth.getHashedKey())
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User savedUser) {
                        // The field must be set here, because the feature toggle step below reads
                        // user.getId() from it.
                        user = savedUser;
                        AnalyticsManager.Companion.identify(Long.toString(savedUser.getId()));
                    }
                })
                .flatMap(new Func1<User, Observable<Organization>>() {
                    @Override
                    public Observable<Organization> call(User user) {
                        return new OrganizationWebService(contextWeakReference.get()).getOrganizationCustomization(user.getOrgId());
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        // Stores the organization and requests its organization feature toggles;
                        // the next step adds the toggles for this user and organization.
                        setOrganization(organization);
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        orgId = organization.getId();
                        FeatureToggle.INSTANCE.getAndSetFeatureToggleSharedPrefAndLoadSavedPrefsForUser(user.getId(),
                                orgId,
                                contextWeakReference.get());
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        Organization.saveOrg(getContext(), organization);
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        if (!com.zensarix.reactive.TextUtils.isEmpty(fcmToken)) {
                            PushRegistrationHelper.sendRegistrationToServer(fcmToken, contextWeakReference.get());
                        }
                    }
                })
                .doOnNext(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        // Runs last, since fetchTipTypes reads the organization set above.
                        fetchTipTypes();
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Organization>() {
                    @Override
                    public void call(Organization organization) {
                        onSuccess.call(null);
                        startPassiveTracking(new Result<Void>() {
                            @Override
                            public void call(Void aVoid) {
                            }
                        }, new Result<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from any step, including User.create, reach onError; the user
                        // field may already be set if the failure came after the first step.
                        throwable.printStackTrace();
                        onError.call(throwable);
                    }
                });

        // Because the chain is subscribed on an io thread, this check normally sees the user held
        // before this call (restored or from an earlier session) and loads its feature toggles
        // with the current orgId without waiting for the server.
        if (this.user != null) {
            FeatureToggle.INSTANCE.getAndSetFeatureToggleSharedPrefAndLoadSavedPrefsForUser(this.user.getId(),
                    orgId,
                    contextWeakReference.get());
        }
    }

    /**
     * Unlike endSession, this keeps the user, organization and local tables and only stops active
     * tracking; passive tracking is not restarted here.
     */
    public void stopEmergencyTracking() {
        Prefs.with(getContext()).write(PK_EVENT_IDS, "");
        LocationTracker.getInstance(contextWeakReference.get()).stopActiveTracking();
        ((NotificationManager) contextWeakReference.get().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(600);
    }

    public void updateUser() {
        user = User.getSavedUser(getContext());
    }

    /**
     * Starts active tracking, optionally shows the emergency notification, then records the tip in
     * PK_EVENT_IDS by reading the stored TrackedEvents, adding tip id to type value and writing it
     * back; tip.getType() must be non-null. The record is written only after tracking starts, so a
     * failed start leaves the stored events unchanged. For example, a tip with id 42 and type
     * value 3 adds the entry 42 to 3.
     */
    private void startEmergencyTracking(@NonNull Tip tip, boolean hasNotification, @NonNull Result<Void> onSuccess, @NonNull Result<Throwable> onError) {
        if (LocationUtils.isLocationServicesOn(getContext())) {
            try {
                LocationTracker.getInstance(contextWeakReference.get()).startActiveTracking(getPendingIntent());
                if (hasNotification) {
                    new LocationResultHelper(contextWeakReference.get(), null).showEmergencyNotification();
                }
                TrackedEvents trackedEvents = TrackedEvents.fromPrefString(Prefs.with(getContext()).read(PK_EVENT_IDS));
                trackedEvents.put(tip.getId(), tip.getType().getValue());
                Prefs.with(getContext()).write(PK_EVENT_IDS, trackedEvents.toPrefString());
                onSuccess.call(null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                onError.call(e);
            }
        } else {
            // This message is a fixed English string, unlike the localized one in
            // startPassiveTracking.
            onError.call(new IllegalStateException("Location Services Off"));
        }
    }

    /**
     * Also the doOnNext target of both server chains: sets orgId and the organization together,
     * requests the organization's feature toggles and saves it to preferences so the constructor
     * can restore it.
     */
    public void setOrganization(Organization organization) {
        orgId = organization.getId();
        this.organization = organization;
        FeatureToggle.INSTANCE.getOrgFeatureToggleFromApi(organization.getId(), contextWeakReference.get());
        Organization.saveOrg(getContext(), organization);
    }
}
