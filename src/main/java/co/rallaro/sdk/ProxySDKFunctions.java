/*
 * Bundles many small callback implementations into one class chosen by the integer n. Each public
 * constant is an instance with a fixed n. A method that reads n switches on it to pick its
 * behaviour. log, both pair and health apply overloads, attemptNfc and shouldRetry ignore n and
 * act the same for every instance. An instance used through an interface whose switch has no case
 * for its n falls into that method's default branch. That branch casts the argument and throws
 * ClassCastException if the type differs.
 */
package co.rallaro.sdk;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.core.util.Pair;

import co.rallaro.sdk.api.HealthResult;
import co.rallaro.sdk.api.Presence;
import co.rallaro.sdk.component.SDKComponent;

import com.allegion.accesssdk.actions.AlActionProvider;
import com.allegion.accesssdk.actions.AlAuthenticationAction;
import com.allegion.accesssdk.actions.AlAuthenticationService;
import com.allegion.accesssdk.actions.AlEnrollmentAction;
import com.allegion.accesssdk.actions.AlEnrollmentConnectedAccountAction;
import com.allegion.accesssdk.actions.AlRightsPullAction;
import com.allegion.accesssdk.actions.AlSdkConfiguration;
import com.allegion.accesssdk.actions.IAlAuthenticationService;
import com.allegion.accesssdk.exceptions.AlException;
import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleConnection;
import com.vincentbrison.openlibraries.android.dualcache.SizeOf;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function6;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ProxySDKFunctions implements
    LogOptions.Logger, Interpolator, SizeOf, io.reactivex.functions.BiFunction,
    Function6<byte[], byte[], byte[], byte[], byte[], byte[], HealthResult>, AlActionProvider.EnrollmentConnectedAccountActionFactory,
    AlActionProvider.EnrollmentActionFactory, AlActionProvider.RightsPullActionFactory, AlActionProvider.AuthenticationActionFactory,
    AttemptNfcPredicate, RetryStrategy, TransportScheduleCallback, SQLiteEventStore.Function {
    /**
     * Values 3 to 9 match getInterpolation; 9 has no case of its own and reaches the spline
     * default.
     */
    public static final ProxySDKFunctions INTERPOLATOR_STANDARD = new ProxySDKFunctions(3);
    public static final ProxySDKFunctions INTERPOLATOR_ACCELERATE = new ProxySDKFunctions(4);
    public static final ProxySDKFunctions INTERPOLATOR_DECELERATE = new ProxySDKFunctions(5);
    public static final ProxySDKFunctions INTERPOLATOR_LINEAR = new ProxySDKFunctions(6);
    public static final ProxySDKFunctions INTERPOLATOR_ANTICIPATE = new ProxySDKFunctions(7);
    public static final ProxySDKFunctions INTERPOLATOR_OVERSHOOT = new ProxySDKFunctions(8);
    public static final ProxySDKFunctions INTERPOLATOR_SPLINE = new ProxySDKFunctions(9);
    /**
     * n = 0 matches no case in any switch, so this instance only behaves predictably through the
     * methods that ignore n.
     */
    public static final ProxySDKFunctions INSTANCE = new ProxySDKFunctions(0);
    /**
     * Values 10 to 14 select sizeOf branches; 14 reaches the Presence default.
     */
    public static final ProxySDKFunctions SDK_COMPONENT_SIZE_OF_MAP = new ProxySDKFunctions(10);
    public static final ProxySDKFunctions SDK_COMPONENT_SIZE_OF_LIST_1 = new ProxySDKFunctions(11);
    public static final ProxySDKFunctions SDK_COMPONENT_SIZE_OF_LIST_2 = new ProxySDKFunctions(12);
    public static final ProxySDKFunctions SDK_COMPONENT_SIZE_OF_LIST_3 = new ProxySDKFunctions(13);
    public static final ProxySDKFunctions SDK_COMPONENT_SIZE_OF_PRESENCE = new ProxySDKFunctions(14);
    public static final ProxySDKFunctions BLE_OTA_UPDATER_FUNCTION = new ProxySDKFunctions(15);
    public static final ProxySDKFunctions HEALTH_READER_FUNCTION = new ProxySDKFunctions(16);
    /**
     * Values 17 to 20 select create branches; 20 reaches the authentication default.
     */
    public static final ProxySDKFunctions ALSDK_ENROLLMENT_CONNECTED_ACCOUNT_FACTORY = new ProxySDKFunctions(17);
    public static final ProxySDKFunctions ALSDK_ENROLLMENT_FACTORY = new ProxySDKFunctions(18);
    public static final ProxySDKFunctions ALSDK_RIGHTS_PULL_FACTORY = new ProxySDKFunctions(19);
    public static final ProxySDKFunctions ALSDK_AUTHENTICATION_FACTORY = new ProxySDKFunctions(20);
    public static final ProxySDKFunctions NFC_CONFIGURATION_ATTEMPT_NFC = new ProxySDKFunctions(21);
    public static final ProxySDKFunctions DEFAULT_HTTP_REDIRECT = new ProxySDKFunctions(22);
    public static final ProxySDKFunctions TRANSACTION_SCHEDULE_CALLBACK = new ProxySDKFunctions(23);
    /**
     * Values 24 to 29 select apply(Object) branches; 29 is the default row reader that query 24
     * passes to tryWithCursor.
     */
    public static final ProxySDKFunctions SQLITE_EVENT_STORE_TRANSPORT_CONTEXTS_QUERY = new ProxySDKFunctions(24);
    public static final ProxySDKFunctions TIMED_OUT_WHILE_OPENING_DATABASE = new ProxySDKFunctions(25);
    public static final ProxySDKFunctions SQLITE_EVENT_STORE_LONG_READER = new ProxySDKFunctions(26);
    public static final ProxySDKFunctions DATABASE_LOCK_TIMEOUT = new ProxySDKFunctions(27);
    public static final ProxySDKFunctions SQLITE_EVENT_STORE_CLEAR = new ProxySDKFunctions(28);
    public static final ProxySDKFunctions TRANSPORT_CONTEXTS_READER = new ProxySDKFunctions(29);

    // Selects which of the bundled functions this instance performs.
    public final int n;

    public ProxySDKFunctions(int n) {
        this.n = n;
    }

    @Override
    public final void log(int priority, String tag, String message) {
        ProxySDK.$r8$lambda$0moRXs4lh71P8et3CVh7Z6FDMZ0(priority, tag, message);
    }

    @Override
    public final float getInterpolation(float input) {
        switch (n) {
            case 3:
                // Each call looks the curve up again by name through Easing.getInterpolator and
                // narrows its double result to float.
                return (float) Easing.getInterpolator("standard").get(input);
            case 4:
                return (float) Easing.getInterpolator("accelerate").get(input);
            case 5:
                return (float) Easing.getInterpolator("decelerate").get(input);
            case 6:
                return (float) Easing.getInterpolator("linear").get(input);
            case 7:
                return (float) Easing.getInterpolator("anticipate").get(input);
            case 8:
                return (float) Easing.getInterpolator("overshoot").get(input);
            default:
                // Reached for n = 9 and for any n outside 3 to 8, including 0.
                return (float) Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(input);
        }
    }

    @Override
    public final int sizeOf(Object value) {
        switch (n) {
            case 10:
                return SDKComponent.$r8$lambda$nme7bHV9C_YskstSaDtzQgnl4Jo((Map) value);
            case 11:
                return SDKComponent.$r8$lambda$KJ0k_8MXzKEeilfW1sP4RFpZp0c((List) value);
            case 12:
                return SDKComponent.$r8$lambda$_3n17h4kYn2yhTSJ3JFZGgAF8ao((List) value);
            case 13:
                return SDKComponent.$r8$lambda$D1k4FkzRM9YW9iZRHdP_5bBPAHU((List) value);
            default:
                return SDKComponent.$r8$lambda$o0kFCY_SEUUGAhwcoco4FeHhS5k((Presence) value);
        }
    }

    @Override
    public final Object apply(Object t1, Object t2) {
        return new Pair<>(
            (Integer) t1,
            (RxBleConnection) t2
        );
    }

    @Override
    public final HealthResult apply(byte[] a, byte[] b, byte[] c, byte[] d, byte[] e, byte[] f) {
        return new HealthResult(a, b, c, d, e, f);
    }

    @Override
    public final Object create(Object request) throws AlException {
        switch (n) {
            case 17:
                return new AlEnrollmentConnectedAccountAction();
            case 18:
                return new AlEnrollmentAction();
            case 19:
                return new AlRightsPullAction();
            default:
                return new AlAuthenticationAction((AlAuthenticationService) AlSdkConfiguration.getServiceProvider().locateService(IAlAuthenticationService.class));
        }
    }

    @Override
    public final boolean attemptNfc() {
        return NfcConfiguration.Builder.$r8$lambda$YosMLoL_SZKRtkyQTxx438soJPk();
    }

    @Override
    public final Object shouldRetry(Object httpRequest, Object httpResponse) {
        CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) httpRequest;
        CctTransportBackend.HttpResponse response = (CctTransportBackend.HttpResponse) httpResponse;
        URL url = response.redirectUrl;
        if (url != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", url);
            return new CctTransportBackend.HttpRequest(response.redirectUrl, request.requestBody, request.apiKey);
        }
        return null;
    }

    @Override
    public final void onSchedule(Exception ex) {

    }

    @Override
    public final Object apply(Object cursor) {
        switch (n) {
            case 24:
                SQLiteDatabase db = (SQLiteDatabase) cursor;
                Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
                // Joining with events keeps only contexts that still have at least one event, and
                // distinct collapses contexts with several events to one row. The reader reads
                // columns 1 to 3 by position, so the select order must not change.
                return (List) SQLiteEventStore.tryWithCursor(
                    db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]),
                    ProxySDKFunctions.TRANSPORT_CONTEXTS_READER
                );
            case 25:
                Throwable throwable = (Throwable) cursor;
                Encoding encoding2 = SQLiteEventStore.PROTOBUF_ENCODING;
                // Always throws, wrapping the caught cause so the timeout surfaces as a
                // SynchronizationException.
                throw new SynchronizationException("Timed out while trying to open db.", throwable);
            case 26:
                Cursor c = (Cursor) cursor;
                Encoding encoding3 = SQLiteEventStore.PROTOBUF_ENCODING;
                // Reads only column 0 of the first row; an empty result yields 0L instead of null.
                boolean b = c.moveToNext();
                if (b) {
                    return c.getLong(0);
                }
                return 0L;
            case 27:
                Throwable throwable1 = (Throwable) cursor;
                Encoding encoding4 = SQLiteEventStore.PROTOBUF_ENCODING;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", throwable1);
            case 28:
                SQLiteDatabase db1 = (SQLiteDatabase) cursor;
                Encoding encoding5 = SQLiteEventStore.PROTOBUF_ENCODING;
                // A null where clause removes every row; events are cleared before the contexts
                // they reference.
                db1.delete("events", null, new String[0]);
                db1.delete("transport_contexts", null, new String[0]);
                return null;
            default:
                Cursor cursor2 = (Cursor) cursor;
                Encoding encoding6 = SQLiteEventStore.PROTOBUF_ENCODING;
                ArrayList arrayList = new ArrayList();
                // Column 0 (_id) is selected but not read here. The stored priority integer is
                // mapped back through PriorityMapping.valueOf. Extras are stored as Base64 text
                // and decoded with default flags; a null column stays null.
                while (cursor2.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder().setBackendName(cursor2.getString(1)).setPriority(PriorityMapping.valueOf(cursor2.getInt(2)));
                    String string = cursor2.getString(3);
                    arrayList.add(builder.setExtras(string == null ? null : android.util.Base64.decode(string, 0)).build());
                }
                return arrayList;
        }
    }
}
