/*
 * Wraps one reader-problem report as a Runnable: the callbacks and reader are fixed when it is
 * built and passed unchanged when it runs.
 */
package com.norvevik.mobileaccesscore;

public final class HandleProblemTask implements Runnable
{
    public final ScanCallbacks callbacks;
    public final ReaderConnection reader;

    public HandleProblemTask(ScanCallbacks callbacks, ReaderConnection reader)
    {
        this.callbacks = callbacks;
        this.reader = reader;
    }

    @Override
    public void run()
    {
        callbacks.onReaderProblem(reader);
    }
}
