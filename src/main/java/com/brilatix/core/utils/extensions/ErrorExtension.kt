package com.brilatix.core.utils.extensions

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.UnknownHostException

import retrofit2.HttpException

private const val HTTP_UNAUTHORIZED = 401

/**
 * True when the request never reached the server: no network, unknown host, refused connection or
 * a time-out.
 */
fun Throwable?.isNoConnectionError(): Boolean = when (this) {
    is UnknownHostException, is ConnectException, is NoRouteToHostException, is InterruptedIOException -> true
    else -> false
}

/**
 * True when the server refused the session (HTTP 401).
 */
fun Throwable?.isUnauthorized(): Boolean = this is HttpException && code() == HTTP_UNAUTHORIZED
