package co.rallaro.sdk.services;

import com.polidea.rxandroidble2.RxBleClient;

/**
 * Told how the phone's Bluetooth stands for the SDK (ready or what is missing).
 */
public interface RxBleClientStateListener {
    void onStateChanged(RxBleClient.State state);

    void onFailure(Throwable error);
}
