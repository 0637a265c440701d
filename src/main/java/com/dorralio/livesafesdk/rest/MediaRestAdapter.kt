package com.dorralio.livesafesdk.rest

import okhttp3.logging.HttpLoggingInterceptor

/**
 * Client for media uploads and downloads: bodies are files, so only headers are logged and a
 * failed connection is not retried (a retry would send the file again).
 */
class MediaRestAdapter : ZensaRixRestAdapter() {
    override val logLevel: HttpLoggingInterceptor.Level?
        get() = HttpLoggingInterceptor.Level.HEADERS

    override fun retryOnConnectionFailure(): Boolean = false
}
