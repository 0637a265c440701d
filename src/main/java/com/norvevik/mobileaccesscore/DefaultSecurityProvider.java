/*
 * Gives reader connections a TLS context that trusts the CA PEM the service holds, and gives
 * reader host names from the service's domain. The context is cached together with the PEM it was
 * built from, and it is rebuilt only when service.readerCaCertificate changes. getSslContext is
 * synchronized, so callers that arrive at the same time share one build.
 */
package com.norvevik.mobileaccesscore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Reader TLS from the service's settings: the readers' CA certificate (PEM) that the cloud's
 * config carries, and reader host names "reader-&lt;id&gt;.&lt;readerDomain&gt;".
 */
public class DefaultSecurityProvider implements ReaderSecurity.Provider
{
    public final OpenpathForegroundService service;
    private SSLContext sslContext;
    private String contextCa;

    public DefaultSecurityProvider(OpenpathForegroundService service)
    {
        this.service = service;
    }

    /**
     * Null while no CA certificate is known or it does not parse.
     */
    @Override
    public synchronized SSLContext getSslContext()
    {
        String ca = service.readerCaCertificate;
        if (ca == null || ca.isEmpty())
            return null;
        // The texts are compared with equals, so the same PEM text reuses the cached context even
        // if it is a new String object.
        if (sslContext != null && ca.equals(contextCa))
            return sslContext;
        try
        {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) starts an empty key store; setCertificateEntry can't be called
            // before the store is loaded.
            store.load(null, null);
            int i = 0;
            // Each certificate in the PEM gets its own alias (reader-ca-0, reader-ca-1, ...), so
            // every certificate in a bundle becomes a trust anchor.
            for (Certificate certificate : factory.generateCertificates(new ByteArrayInputStream(ca.getBytes(StandardCharsets.US_ASCII))))
                store.setCertificateEntry("reader-ca-" + i++, certificate);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            // With null key managers the app presents no client certificate; only the reader's
            // chain is checked against these CAs.
            context.init(null, trust.getTrustManagers(), null);
            sslContext = context;
            contextCa = ca;
            return context;
        }
        catch (Exception e)
        {
            // A failed build leaves the earlier cached context in place but returns null; a later
            // call with the same PEM tries the build again.
            OpenpathLogging.e("reader ca certificate error", e);
            return null;
        }
    }

    @Override
    public String getReaderHost(int readerId)
    {
        // For example, reader 17 gives "reader-17." followed by service.readerDomain.
        return "reader-" + readerId + "." + service.readerDomain;
    }
}
