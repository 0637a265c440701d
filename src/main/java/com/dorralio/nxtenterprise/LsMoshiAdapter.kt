/*
 * Builds one lazily created Moshi from the custom adapters, the Date pair and a Kotlin reflection
 * factory, and wraps it in reified decode and encode helpers. A subclass may override builder to
 * change registrations. moshi reads builder only once, on first access. decode turns any exception
 * into null instead of throwing.
 */
package com.dorralio.nxtenterprise

import android.net.Uri
import com.zensarix.reactive.and
import com.dorralio.nxtenterprise.media.LsMedia
import com.dorralio.nxtenterprise.utils.webutils.OsTypeMoshiAdapter
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Reusable
import java.lang.reflect.Type
import java.util.Date
import java.util.UUID
import javax.inject.Inject

@Reusable
open class LsMoshiAdapter @Inject constructor() {
  inline fun <reified T> decode(json: String) =
    try {
      // Only the erased class of T reaches Moshi, so the type arguments of T are not used.
      moshi.adapter(T::class.java).fromJson(json)
    } catch (_:Exception) {
      null
    }

  inline fun <reified T> encode(value : T) =
    moshi.adapter(T::class.java).toJson(value)

  val customAdapters: List<Any> by lazy {
    listOf(
        OsTypeMoshiAdapter(),
        UUIDMoshiAdapter(),
        UriMoshiAdapter(),
        LsMedia.MediaType.MoshiAdapter(),
        CharSequenceMoshiAdapter()
    )
  }

  val customAdapterPairs: List<Pair<Type, JsonAdapter<*>>> by lazy {
    listOf(
        Date::class.java and Rfc3339DateJsonAdapter()
    )
  }

  /**
   * This is a getter, so each access creates and fills a fresh Builder.
   */
  open val builder : Moshi.Builder get() = Moshi.Builder().apply {
    customAdapters.forEach { add(it) }
    customAdapterPairs.forEach { (k, v) -> add(k, v) }
  }

  val moshi : Moshi by lazy {
    // The reflection factory is added last, so the custom adapters take precedence for their
    // types.
    builder.add(KotlinJsonAdapterFactory()).build()
  }

  class UUIDMoshiAdapter {
    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()

    @FromJson
    fun fromJson(uuidString: String): UUID =
      try {
        UUID.fromString(uuidString)
      } catch (e: IllegalArgumentException) {
        // An invalid UUID string becomes a JsonDataException, which decode turns into null.
        throw JsonDataException("Failed to read UUID from string")
      }
  }

  class UriMoshiAdapter {
    @ToJson
    fun toJson(uri: Uri): String = uri.toString()

    @FromJson
    fun fromJson(uriString : String): Uri = Uri.parse(uriString)
  }

  class CharSequenceMoshiAdapter {
    @ToJson
    fun toJson(charSequence: CharSequence): String = charSequence.toString()

    @FromJson
    fun fromJson(charSequenceString : String): CharSequence = charSequenceString
  }
}
