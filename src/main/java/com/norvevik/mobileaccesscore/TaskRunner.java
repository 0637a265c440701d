package com.norvevik.mobileaccesscore;

/**
 * Callback types of the SDK's background work.
 */
public final class TaskRunner
{
    public interface ResultCallback2
    {
        void onResult(Object result);
    }
}
