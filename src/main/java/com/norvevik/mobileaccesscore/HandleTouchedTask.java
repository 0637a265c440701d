/*
 * Wraps one reader-touched report as a Runnable: the callbacks, reader and touch id are fixed when
 * it is built and passed unchanged to onReaderTouched when it runs.
 */
package com.norvevik.mobileaccesscore;

public final class HandleTouchedTask implements Runnable
{
    public final ScanCallbacks callbacks;
    public final ReaderConnection reader;
    public final int touchId;

    public HandleTouchedTask(ScanCallbacks callbacks, ReaderConnection reader, int touchId)
    {
        this.callbacks = callbacks;
        this.reader = reader;
        this.touchId = touchId;
    }

    @Override
    public void run()
    {
        callbacks.onReaderTouched(reader, touchId);
    }
}
