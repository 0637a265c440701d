/*
 * Captures one response with its reader and request id, so onReaderResponse can run as a posted
 * task; the response may be null, which ReaderConnection uses to mean the request failed.
 */
package com.norvevik.mobileaccesscore;

public final class ReaderResponseRunnable implements Runnable
{
    public final ReaderConnectionCallback callback;
    public final ReaderConnection reader;
    public final int requestId;
    public final String response;

    public ReaderResponseRunnable(ReaderConnectionCallback callback, ReaderConnection reader, int requestId, String response)
    {
        this.callback = callback;
        this.reader = reader;
        this.requestId = requestId;
        this.response = response;
    }

    @Override
    public void run()
    {
        callback.onReaderResponse(reader, requestId, response);
    }
}
