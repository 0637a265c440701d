package com.dorralio.livesafesdk.rest

import android.content.Context

import com.google.gson.GsonBuilder
import com.dorralio.livesafesdk.base.ZensaRixSDK
import com.dorralio.livesafesdk.location.EventLocationSerializer
import com.dorralio.livesafesdk.location.LocationWebService
import com.dorralio.livesafesdk.rest.converters.TipTypeDeserializer
import com.dorralio.livesafesdk.rest.converters.TipTypeSerializer
import com.dorralio.livesafesdk.rest.interceptors.AuthorizationInterceptor
import com.dorralio.livesafesdk.rest.interceptors.ResponseInterceptor
import com.dorralio.livesafesdk.tip.TipType
import com.dorralio.livesafesdk.utils.HttpUtils

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A convenience class for configuring and creating a Retrofit client. Implemented as a class to be extended upon to
 * configure custom adapters and interceptors.
 */
open class ZensaRixRestAdapter
/**
 * A convenience class for configuring and creating a Retrofit client.
 * Implemented with configuration passed in the interface to be easily configurable through
 * a parent class and subclasses to use this client builder.
 *
 * @param converterFactory converter to use; a default Gson converter is created when null
 * @param usesRx true is rxjava are requred
 */
@JvmOverloads constructor(var converterFactory: Converter.Factory? = null, val usesRx: Boolean = true) {


  // Each entry is added as an OkHttp network interceptor, so it sees only requests that reach the
  // network. A null set adds none.
  var networkInterceptors : Set<Interceptor>? = null

  /**
   * Get the logging level to be used during the building of a client. Defaults to [HttpLoggingInterceptor.Level.BODY]
   *
   * @return may be null
   */
  open val logLevel: HttpLoggingInterceptor.Level?
    get() = HttpLoggingInterceptor.Level.BODY

  // Subclasses can override this to change whether OkHttp retries after a connection failure.
  open fun retryOnConnectionFailure(): Boolean {
    return true
  }

  /**
   * Adds the response and authorization interceptors to a [okhttp3.OkHttpClient.Builder].
   *
   * @param httpBuilder to add interceptor to
   */
  private fun addInterceptor(httpBuilder: OkHttpClient.Builder) {
    // OkHttp runs application interceptors in the order they are added. ResponseInterceptor
    // therefore wraps AuthorizationInterceptor and sees the response after the authorization step
    // has run.
    httpBuilder.addInterceptor(
        ResponseInterceptor()
    )
    httpBuilder.addInterceptor(
        AuthorizationInterceptor()
    )
  }

  /**
   * Builds and returns a [Retrofit] using the parameters in this class, pointed at the SDK's configured url.
   *
   * @param context
   * @return the built client
   */
  fun build(context: Context): Retrofit {

    // Create cache dir
    val cacheDir = context.cacheDir

    // Create cache
    val cache = obtainCache(cacheDir)


    ////////////////////////////////////
    // Create new OkHttp client and add interceptor
    val httpBuilder = OkHttpClient.Builder()
    // The response cache is capped at 1024 bytes in the app cache directory.
    httpBuilder.cache(cache)
    // Read and connect timeouts are both 60 seconds.
    httpBuilder.readTimeout(60, TimeUnit.SECONDS)
    httpBuilder.connectTimeout(60, TimeUnit.SECONDS)

    httpBuilder.retryOnConnectionFailure(this.retryOnConnectionFailure())


    // OkHttp runs all application interceptors before any network interceptor, whatever order they
    // are added in.
    this.networkInterceptors?.forEach{
      httpBuilder.addNetworkInterceptor(it)
    }
    this.addInterceptor(httpBuilder)

    // This changes the builder, so it has to run before build().
    HttpUtils.enableTls12OnPreLollipop(httpBuilder)

    val client = httpBuilder.build()

    // Fall back to a default Gson converter
    if(this.converterFactory == null){
        // The default is stored back in converterFactory, so later build calls on this instance
        // reuse it. TipType gets its serializer and deserializer registered as two separate
        // adapters.
        this.converterFactory = GsonConverterFactory.create(GsonBuilder()
            .registerTypeAdapter(TipType::class.java, TipTypeSerializer())
            .registerTypeAdapter(TipType::class.java, TipTypeDeserializer())
            .registerTypeAdapter(LocationWebService.EventLocation::class.java, EventLocationSerializer())
            .create())
    }

    val sdk = ZensaRixSDK.getInstance()

    // The base URL is read on every build. Retrofit rejects a base URL that does not end in "/".
    val url = sdk.sdkAuth.getUrl(context)

    val builder = Retrofit.Builder()
        .baseUrl(url)
        .addConverterFactory(this.converterFactory!!)

    // Services that return Single, such as the Sidekick service, can only be created when usesRx
    // is true.
    if(usesRx){
      // The Rx call adapter is only added when requested
      builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
    }

    builder.client(client)
    return builder.build()

  }

  private companion object {
    private var sharedCache: Cache? = null

    // One cache per process, shared by every built client.
    @Synchronized
    private fun obtainCache(cacheDir: File): Cache =
        sharedCache ?: Cache(cacheDir, 1024L).also { sharedCache = it }//byte
  }
}
