package co.rallaro.sdk.services;

import timber.log.Timber;

/**
 * The SDK's phone-side advertising of its {@link GattService}. Its advertising subscriptions report
 * their errors here.
 */
public final class BleAdvertiserService {
    private BleAdvertiserService() {
    }

    public static void handleError(Throwable throwable) {
        Timber.e(throwable, "BLE advertising failed");
    }
}
