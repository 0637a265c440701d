package co.rallaro.sdk.services;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import co.rallaro.sdk.stateful.StateListener;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;

/**
 * One door-unlock exchange with a reader over BLE: connect, find the access service, read the
 * reader's info and a fresh nonce, write the credential signed with that nonce, read the reader's
 * health, then report the reader's answer. Each step is a state; the work of a state runs in the
 * listener registered for entering it, and the subscription it opened is dropped on leaving it.
 */
public class Session {

    public enum State {
        IDLE, CONNECTING, DISCOVERING, READING_INFO, READING_NONCE, WRITING, READING_HEALTH,
        UNLOCKED, DENIED, FAILED, CLOSED
    }

    /** What the caller of an unlock learns. */
    public interface Listener {
        void onStateChanged(Session session, State state);
    }

    /** The reader's answers to a command write (first byte read back from the command characteristic). */
    public static final byte ANSWER_GRANTED = 0x00;
    public static final byte ANSWER_DENIED = 0x01;

    private static final long TIMEOUT_MS = 15_000L;

    private final RxBleDevice device;
    private final String credential;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<State, StateListener> onEnter = new EnumMap<>(State.class);
    private final Map<State, StateListener> onExit = new EnumMap<>(State.class);
    private final CompositeDisposable disposables = new CompositeDisposable();

    private State state = State.IDLE;
    private RxBleConnection connection;
    private Disposable connectionSubscription;
    private Disposable readInfoSubscription;
    private Disposable readNonceSubscription;
    private Disposable writeCommandSubscription;
    private HealthReader healthReader;
    private String readerInfo;
    private byte[] nonce;
    private byte[] answer;
    private co.rallaro.sdk.api.HealthResult health;
    private Throwable error;
    private long startTime;

    public Session(RxBleDevice device, String credential, Listener listener) {
        this.device = device;
        this.credential = credential;
        this.listener = listener;
        onExit.put(State.IDLE, SessionStateDispatcher.INSTANCE);
        onEnter.put(State.CONNECTING, SessionStateDispatcher.INSTANCE_1);
        onExit.put(State.CONNECTING, SessionStateDispatcher.INSTANCE_2);
        onEnter.put(State.DISCOVERING, SessionStateDispatcher.INSTANCE_3);
        onExit.put(State.WRITING, SessionStateDispatcher.INSTANCE_4);
        onExit.put(State.DISCOVERING, SessionStateDispatcher.INSTANCE_5);
        onEnter.put(State.READING_INFO, SessionStateDispatcher.INSTANCE_6);
        onEnter.put(State.READING_NONCE, SessionStateDispatcher.INSTANCE_7);
        onEnter.put(State.WRITING, SessionStateDispatcher.INSTANCE_8);
        onEnter.put(State.READING_HEALTH, SessionStateDispatcher.INSTANCE_9);
        onExit.put(State.READING_HEALTH, SessionStateDispatcher.INSTANCE_10);
        onEnter.put(State.UNLOCKED, SessionStateDispatcher.INSTANCE_11);
        onExit.put(State.READING_INFO, SessionStateDispatcher.INSTANCE_12);
        onEnter.put(State.DENIED, SessionStateDispatcher.INSTANCE_13);
        onEnter.put(State.FAILED, SessionStateDispatcher.INSTANCE_14);
        onEnter.put(State.CLOSED, SessionStateDispatcher.INSTANCE_15);
        onExit.put(State.UNLOCKED, SessionStateDispatcher.INSTANCE_16);
        onExit.put(State.DENIED, SessionStateDispatcher.INSTANCE_17);
        onExit.put(State.READING_NONCE, SessionStateDispatcher.INSTANCE_18);
        onExit.put(State.FAILED, SessionStateDispatcher.INSTANCE_19);
        onEnter.put(State.IDLE, SessionStateDispatcher.INSTANCE_20);
    }

    public void start() {
        moveTo(State.CONNECTING);
    }

    public void close() {
        moveTo(State.CLOSED);
    }

    public State getState() { return state; }

    public String getReaderInfo() { return readerInfo; }

    public co.rallaro.sdk.api.HealthResult getHealth() { return health; }

    public Throwable getError() { return error; }

    private void moveTo(State next) {
        if (state == next || state == State.CLOSED) {
            return;
        }
        State previous = state;
        state = next;
        listenerFor(onExit, previous).accept(this);
        listener.onStateChanged(this, next);
        listenerFor(onEnter, next).accept(this);
    }

    private static StateListener listenerFor(Map<State, StateListener> listeners, State state) {
        StateListener stateListener = listeners.get(state);
        return stateListener != null ? stateListener : SessionStateDispatcher.INSTANCE_STATE_LISTENER;
    }

    private void fail(Throwable throwable) {
        Timber.e(throwable, "Session failed in state %s", state);
        error = throwable;
        moveTo(State.FAILED);
    }

    /** The credential signed with the reader's nonce: the nonce, then the credential bytes. */
    private byte[] commandFor(byte[] nonce) {
        byte[] value = credential.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(nonce.length + value.length).put(nonce).put(value).array();
    }

    private static void dispose(Disposable disposable) {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void unsubscribeWriteCommandSubscription() {
        dispose(writeCommandSubscription);
        writeCommandSubscription = null;
    }

    public void unsubscribeReadInfoSubscription() {
        dispose(readInfoSubscription);
        readInfoSubscription = null;
    }

    public void unsubscribeReadNonceSubscription() {
        dispose(readNonceSubscription);
        readNonceSubscription = null;
    }

    // region: state listeners (SessionStateDispatcher)

    /** Leaving IDLE: arm the timeout. */
    static void callback0(Session session) {
        session.startTime = System.currentTimeMillis();
        session.handler.postDelayed(new SessionRunnable(session, 0), TIMEOUT_MS);
    }

    /** Entering CONNECTING: connect to the reader. */
    static void callback1(Session session) {
        session.connectionSubscription = session.device.establishConnection(false)
                .subscribe(new SessionConsumer(session, 5), new SessionConsumer(session, 6));
    }

    /** Leaving CONNECTING. */
    static void callback2(Session session) {
        Timber.d("Session connected to %s", session.device.getMacAddress());
    }

    /** Entering DISCOVERING: find the access service's command characteristic. */
    static void callback3(Session session) {
        session.disposables.add(session.connection.discoverServices()
                .map(new SessionFunction(session))
                .subscribe(characteristic -> session.moveTo(State.READING_INFO), new SessionConsumer(session, 2)));
    }

    /** Leaving DISCOVERING. */
    static void callback4(Session session) {
        Timber.d("Session services discovered after %d ms", System.currentTimeMillis() - session.startTime);
    }

    /** Entering READING_INFO: read the reader's info. */
    static void callback5(Session session) {
        session.readInfoSubscription = session.connection
                .readCharacteristic(AssignedNumbers.Characteristic.INFO.uuid)
                .subscribe(info -> {
                    session.readerInfo = new String(info, StandardCharsets.UTF_8);
                    session.moveTo(State.READING_NONCE);
                }, new SessionConsumer(session, 2));
    }

    /** Entering READING_NONCE: read a fresh nonce. */
    static void callback6(Session session) {
        session.readNonceSubscription = session.connection
                .readCharacteristic(AssignedNumbers.Characteristic.NONCE.uuid)
                .subscribe(new SessionConsumer(session, 0), new SessionConsumer(session, 2));
    }

    /** Entering WRITING: write the signed credential, then read the reader's answer. */
    static void callback7(Session session) {
        session.writeCommandSubscription = session.connection
                .writeCharacteristic(AssignedNumbers.Characteristic.COMMAND.uuid, session.commandFor(session.nonce))
                .flatMap(written -> session.connection.readCharacteristic(AssignedNumbers.Characteristic.COMMAND.uuid))
                .subscribe(new SessionConsumer(session, 1), new SessionConsumer(session, 3));
    }

    /** Entering READING_HEALTH: read the reader's health. */
    static void callback8(Session session) {
        session.healthReader = new HealthReader(session.connection);
        session.disposables.add(session.healthReader.readHealth()
                .subscribe(new SessionConsumer(session, 4), new SessionConsumer(session, 7)));
    }

    /** Leaving READING_HEALTH. */
    static void callback9(Session session) {
        if (session.healthReader != null) {
            session.healthReader.cancelReadHealth();
            session.healthReader = null;
        }
    }

    /** Entering UNLOCKED. */
    static void callback10(Session session) {
        Timber.i("Session unlocked %s in %d ms", session.readerInfo, System.currentTimeMillis() - session.startTime);
        session.handler.post(new SessionRunnable(session, 1));
    }

    /** Entering DENIED. */
    static void callback11(Session session) {
        Timber.w("Session denied by %s", session.readerInfo);
        session.handler.post(new SessionRunnable(session, 1));
    }

    /** Entering FAILED. */
    static void callback12(Session session) {
        session.handler.post(new SessionRunnable(session, 1));
    }

    /** Entering CLOSED: drop every subscription and the connection. */
    static void callback13(Session session) {
        session.handler.removeCallbacksAndMessages(null);
        session.unsubscribeReadInfoSubscription();
        session.unsubscribeReadNonceSubscription();
        session.unsubscribeWriteCommandSubscription();
        session.disposables.clear();
        dispose(session.connectionSubscription);
        session.connection = null;
    }

    /** Leaving UNLOCKED. */
    static void callback14(Session session) {
        Timber.d("Session unlock done");
    }

    /** Leaving DENIED. */
    static void callback15(Session session) {
        Timber.d("Session denial done");
    }

    /** Leaving FAILED. */
    static void callback16(Session session) {
        Timber.d("Session failure done: %s", session.error);
    }

    /** Entering IDLE (never entered again once left). */
    static void callback17(Session session) {
        Timber.d("Session idle");
    }

    // endregion

    // region: stream callbacks (SessionConsumer, SessionFunction, SessionRunnable)

    /** The nonce was read. */
    static void callback18(Session session, byte[] nonce) {
        session.nonce = nonce;
        session.moveTo(State.WRITING);
    }

    /** A read failed. */
    static void callback19(Session session, Throwable throwable) {
        session.fail(throwable);
    }

    /** The command write failed. */
    static void callback20(Session session, Throwable throwable) {
        session.fail(throwable);
    }

    /** The health was read: report the reader's answer. */
    static void callback21(Session session, HealthReadStatus status) {
        if (status instanceof HealthReadStatus.Complete) {
            session.health = ((HealthReadStatus.Complete) status).getHealthResult();
        }
        session.moveTo(session.answer[0] == ANSWER_GRANTED ? State.UNLOCKED : State.DENIED);
    }

    /** Connected. */
    static void callback22(Session session, RxBleConnection connection) {
        session.connection = connection;
        session.moveTo(State.DISCOVERING);
    }

    /** The connection (or the health read) failed. */
    static void callback23(Session session, Throwable throwable) {
        session.fail(throwable);
    }

    /** The command characteristic of the access service. */
    static BluetoothGattCharacteristic callback24(Session session, RxBleDeviceServices services) {
        return services.getCharacteristic(AssignedNumbers.Service.ACCESS.uuid, AssignedNumbers.Characteristic.COMMAND.uuid)
                .blockingGet();
    }

    /** Timeout: a session that has not finished fails. */
    static void callback25(Session session) {
        if (session.state.ordinal() < State.UNLOCKED.ordinal()) {
            session.fail(new IllegalStateException("Session timed out in state " + session.state));
        }
    }

    /** A finished session closes. */
    static void callback26(Session session) {
        session.close();
    }

    // endregion

    /** What the session does once in WRITING: it learns the reader's answer. */
    public interface OnEnterWritingStateListener {
        static void callback0(Session session, byte[] answer) {
            session.answer = answer;
            if (answer.length == 0) {
                session.fail(new IllegalStateException("Reader gave no answer"));
            } else {
                session.moveTo(State.READING_HEALTH);
            }
        }
    }
}
