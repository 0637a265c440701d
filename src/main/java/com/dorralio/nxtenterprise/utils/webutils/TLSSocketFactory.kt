/*
 * Wraps the platform's default TLS socket factory: cipher-suite queries are passed straight
 * through, and every createSocket overload delegates to the inner factory and then sends the new
 * socket through enableTLSOnSocket. That step fixes the enabled protocols on each SSL socket
 * before it is returned.
 */
package com.dorralio.nxtenterprise.utils.webutils

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Enables TLS v1.1 and v1.2 on the sockets it creates.
 */
internal class TLSSocketFactory : SSLSocketFactory() {
    /**
     * Passing null for key managers, trust managers and random source makes SSLContext use the
     * installed defaults.
     */
    private val internalSSLSocketFactory = SSLContext
        .getInstance("TLS")
        .apply { init(null, null, null) }
        .socketFactory

    override fun getDefaultCipherSuites(): Array<String> =
        internalSSLSocketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> =
        internalSSLSocketFactory.supportedCipherSuites

    /**
     * This overload layers TLS over an already connected socket; autoClose decides whether closing
     * the TLS socket also closes it.
     */
    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket? =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket? =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket? =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket? =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket? =
        enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort))

    /**
     * Non-SSL and null sockets pass through untouched.
     */
    private fun enableTLSOnSocket(socket: Socket?): Socket? {
        return if (socket != null && socket is SSLSocket) {
            // This replaces the whole enabled list, so any other protocol that was on, such as
            // TLSv1.3, is switched off.
            socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
            socket
        } else {
            socket
        }
    }
}
