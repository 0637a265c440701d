package com.norvevik.mobileaccesscore;

/**
 * Receives what a reader connection produced: a ready TLS session and HTTP responses.
 */
public interface ReaderConnectionCallback
{
    void onReaderReady(ReaderConnection reader);

    void onReaderResponse(ReaderConnection reader, int requestId, String response);
}
