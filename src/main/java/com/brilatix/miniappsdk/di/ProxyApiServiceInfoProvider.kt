package com.brilatix.miniappsdk.di

import okhttp3.Interceptor

/**
 * How the mini-app SDK reaches its proxy server.
 */
interface ProxyApiServiceInfoProvider {
    fun getBaseUrl(): String

    fun isDebug(): Boolean

    fun getInterceptors(): List<Interceptor>

    fun getMoshiAdapters(): List<Any>
}
