/*
 * Base OkHttp interceptor that gets a header value from a subclass and attaches it to outgoing
 * requests. intercept blocks on the suspending getHeaderValue. On success it adds the header and
 * proceeds; on an error result it logs the message and sends the request unchanged. An
 * IllegalArgumentException is handed to recoverFromBadData.
 */
package com.dorralio.nxtenterprise.interceptors

import com.dorralio.nxtenterprise.CoreResponse
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

abstract class AddHeaderInterceptor(private val headerName: String) : Interceptor {

    @Throws(IOException::class)
    private fun addHeaderAndProceed(chain: Interceptor.Chain, value: String): Response {
        val request = chain.request().newBuilder()

        // If client already provided this header, they have overriden this interceptor
        if (chain.request().headers[headerName] == null) {
            request.addHeader(headerName, value)
        }

        return try {
            chain.proceed(request.build())
        } catch (e: Exception) {
            // The failure is logged together with the request URL and then rethrown, so the caller
            // still receives it.
            Timber.e(e, "Encountered exception when adding header $headerName to request URL ${chain.request().url}")
            throw e
        }

    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            // runBlocking is needed because intercept is not a suspending function; it holds the
            // calling thread until the value is ready.
            val resp = runBlocking {
                getHeaderValue()
            }

            return when (resp) {
                is CoreResponse.Success -> addHeaderAndProceed(chain, resp.data)
                is CoreResponse.Error -> {
                    Timber.e(resp.message)
                    chain.proceed(chain.request())
                }
            }
        } catch (e: IllegalArgumentException) {
            recoverFromBadData(chain)
        }
    }

    abstract suspend fun getHeaderValue(): CoreResponse<String>

    @Throws(IOException::class)
    abstract fun recoverFromBadData(chain: Interceptor.Chain): Response

}
