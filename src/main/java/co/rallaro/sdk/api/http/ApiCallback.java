package co.rallaro.sdk.api.http;

/**
 * Result of one call to the credential cloud, delivered on the main thread.
 */
public interface ApiCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable error);
}
