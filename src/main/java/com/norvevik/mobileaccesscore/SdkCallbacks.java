package com.norvevik.mobileaccesscore;

/**
 * Hooks the host app can give the SDK; each does nothing unless overridden.
 */
public interface SdkCallbacks
{
    default void onEvent(String name, String json)
    {
    }
}
