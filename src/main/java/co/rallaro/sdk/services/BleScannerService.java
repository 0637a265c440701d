package co.rallaro.sdk.services;

import timber.log.Timber;

/**
 * The SDK's reader scan. Its scan subscriptions report their errors here.
 */
public final class BleScannerService {
    private BleScannerService() {
    }

    public static void handleError(Throwable throwable) {
        Timber.e(throwable, "BLE scan failed");
    }
}
