package co.rallaro.sdk;

import timber.log.Timber;

/**
 * Wrapping gives the log entry a stack trace through the caller.
 */
public final class ProxySDKLog {
    /**
     * Logs the message as an error, wrapped in an exception.
     *
     * @param message Error message
     */
    public static void logError(String message){
        Timber.e(new Exception((String) message));
    }
}
