/*
 * Forwards each event from a reader connection to the matching method of the foreground service,
 * on whatever thread the connection calls from. The events are the reader becoming ready and a
 * response to a numbered request.
 */
package com.norvevik.mobileaccesscore;

/**
 * Hands a reader connection's results to the foreground service.
 */
public class ServiceReaderCallback implements ReaderConnectionCallback
{
    public final OpenpathForegroundService service;

    public ServiceReaderCallback(OpenpathForegroundService service)
    {
        this.service = service;
    }

    @Override
    public void onReaderReady(ReaderConnection reader)
    {
        service.onReaderReady(reader);
    }

    @Override
    public void onReaderResponse(ReaderConnection reader, int requestId, String response)
    {
        service.onReaderResponse(reader, requestId, response);
    }
}
