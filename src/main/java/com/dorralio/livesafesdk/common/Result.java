package com.dorralio.livesafesdk.common;

/**
 * Callback handed to the SDK's public calls; called once with the outcome.
 */
public interface Result<T> {
    void call(T t);
}
