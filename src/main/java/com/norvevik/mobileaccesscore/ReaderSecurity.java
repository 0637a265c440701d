package com.norvevik.mobileaccesscore;

import javax.net.ssl.SSLContext;

/**
 * How a reader connection gets its TLS: the context that trusts the readers' CA, and the host name
 * a reader's certificate must carry.
 */
public final class ReaderSecurity
{
    public interface Provider
    {
        SSLContext getSslContext();

        String getReaderHost(int readerId);
    }
}
