package com.norvevik.mobileaccesscore;

/**
 * What the reader scanner is told about its connections.
 */
public interface ScanCallbacks
{
    void onReaderProblem(ReaderConnection reader);

    void onReaderTouched(ReaderConnection reader, int touchId);
}
