package co.rallaro.sdk.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import androidx.core.content.ContextCompat;

import co.rallaro.sdk.ProxyCallbackConsumer;
import co.rallaro.sdk.ProxySDK;
import co.rallaro.sdk.api.Credential;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import timber.log.Timber;

/**
 * The SDK's reader scan: while it runs, the phone's {@link GattService} is hosted, and each reader of the access
 * service that comes in range runs an unlock {@link Session} with the user's credential (which reads the reader's
 * health), then streams the reader's diagnostic log ({@link DiagnosticClient}). Its scan subscriptions report their
 * errors here.
 */
public final class BleScannerService {
    /** Told of the scanner's events: {@link #SCANNER_STARTED}, then each session's outcome (UNLOCKED, DENIED, FAILED). */
    public interface Listener {
        void onEvent(String type);
    }

    public static final String SCANNER_STARTED = "Scanner started success";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final Map<String, Session> sessions = new HashMap<>();
    /** Readers in range waiting for the running session to end. */
    private static final Queue<Runnable> waiting = new ArrayDeque<>();
    private static Disposable scan;

    private BleScannerService() {
    }

    /** Scans for readers with the location and Bluetooth permissions that the SDK's sign-in asks for. */
    public static void start(Context context, RxBleClient client, Credential credential, Listener listener) {
        stop();
        if (!permissionsGranted(context)) {
            handleError(new SecurityException("The scan needs the location and Bluetooth permissions"));
            return;
        }
        BleAdvertiserService.start(context);
        ScanSettings settings = new ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_FIRST_MATCH).build();
        ScanFilter readers = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(AssignedNumbers.Service.ACCESS.uuid)).build();
        scan = client.scanBleDevices(settings, readers)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onReaderInRange(result.getBleDevice(), credential, listener), ProxyCallbackConsumer.BLE_SCANNER_ERROR);
        listener.onEvent(SCANNER_STARTED);
    }

    public static void stop() {
        if (scan != null) {
            scan.dispose();
            scan = null;
        }
        waiting.clear();
        for (Session session : sessions.values()) {
            session.close();
        }
        sessions.clear();
        DiagnosticClient.Companion.cancelSubscription();
        BleAdvertiserService.stop();
    }

    /**
     * One session at a time (the sessions share the health read's and the diagnostic log's subscriptions): a reader that
     * comes in range while a session runs waits its turn; once a session has closed, its reader's diagnostic log is read
     * and the next waiting reader's session starts.
     */
    private static void onReaderInRange(RxBleDevice reader, Credential credential, Listener listener) {
        Session running = sessions.get(reader.getMacAddress());
        if (running != null && running.getState() != Session.State.CLOSED) {
            return;
        }
        for (Session other : sessions.values()) {
            if (other.getState() != Session.State.CLOSED) {
                waiting.add(() -> onReaderInRange(reader, credential, listener));
                return;
            }
        }
        Session.State[] outcome = {Session.State.FAILED};
        sessions.put(reader.getMacAddress(), ProxySDK.unlock(reader, credential, (session, state) -> {
            if (state == Session.State.UNLOCKED || state == Session.State.DENIED || state == Session.State.FAILED) {
                outcome[0] = state;
            } else if (state == Session.State.CLOSED) {
                listener.onEvent(outcome[0].name());
                // After the session has let the connection go.
                if (session.getReaderInfo() != null) {
                    mainHandler.post(() -> {
                        if (sessions.get(reader.getMacAddress()) == session) {
                            new DiagnosticClient(reader, session.getReaderInfo()).subscribeLogs();
                        }
                    });
                }
                if (!waiting.isEmpty()) {
                    mainHandler.post(waiting.poll());
                }
            }
        }));
    }

    private static boolean permissionsGranted(Context context) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void handleError(Throwable throwable) {
        Timber.e(throwable, "BLE scan failed");
    }
}
