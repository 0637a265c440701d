/*
 * Carries a reader to onReaderReady as a task, so the call runs later on whichever handler the
 * task is posted to.
 */
package com.norvevik.mobileaccesscore;

public final class ReaderReadyRunnable implements Runnable
{
    public final ReaderConnectionCallback callback;
    public final ReaderConnection reader;

    public ReaderReadyRunnable(ReaderConnectionCallback callback, ReaderConnection reader)
    {
        this.callback = callback;
        this.reader = reader;
    }

    @Override
    public void run()
    {
        callback.onReaderReady(reader);
    }
}
