package com.norvevik.mobileaccesscore;

/**
 * Implementation of {@link SdkCallbacks} that adds no behaviour of its own.
 */

public class NoOpCallbacks implements SdkCallbacks {
}
