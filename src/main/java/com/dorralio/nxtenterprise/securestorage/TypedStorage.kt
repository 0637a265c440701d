package com.dorralio.nxtenterprise.securestorage

import com.dorralio.nxtenterprise.LsMoshiAdapter
import com.dorralio.nxtenterprise.lsmodules.AppSession
import com.dorralio.nxtenterprise.lsmodules.LsStorage
import kotlinx.coroutines.withContext

/**
 * Typed Storage allows you to make a type-agnostic wrapper around any
 * platform's storage.
 */
interface TypedStorage<Type> {
    /**
     * Stores the value at [key].
     */
    fun save(key: String, value: Type)

    /**
     * Retrieves the Type stored at [key].
     */
    suspend fun retrieve(key: String): Type?

    /**
     * Deletes the value from storage if it exists.
     */
    fun delete(key: String)

    /**
     * Modify the stored value, which may be missing, and save the result.
     */
    suspend fun modify(key: String, modification: Type?.() -> Type) {
        // The modification receives null when nothing is stored or the stored text fails to
        // decode, so it must build a full value from null.
        save(key, retrieve(key).modification())
    }

    /**
     * Modify the stored value and save the result, only if a value is stored.
     */
    suspend fun modifyIfExists(key: String, modification: Type.() -> Type) {
        // Nothing is saved when retrieve returns null, including when the stored text fails to
        // decode.
        retrieve(key)?.let { save(key, it.modification()) }
    }

    companion object {

        /**
         * Creates a storage that converts values with [typeToSerializableType] and
         * [serializableTypeToType] and stores them as strings via [encode] and [decode].
         */
        inline fun <reified Type, reified SerializableType : Any> create(
            crossinline typeToSerializableType: (Type) -> SerializableType,
            crossinline serializableTypeToType: (SerializableType) -> Type?,
            adapter: LsMoshiAdapter,
            storage: LsStorage,
            crossinline encode: (SerializableType) -> String = { adapter.moshi.adapter(SerializableType::class.java).toJson(it) },
            crossinline decode: (String) -> SerializableType? = { string ->
                try {
                    adapter.moshi.adapter(SerializableType::class.java).fromJson(string)
                } catch (e: Exception) {
                    // Any parse failure is treated the same as a missing value, so retrieve never
                    // throws on malformed stored text.
                    null
                }
            }
        ): TypedStorage<Type> {
            return object : TypedStorage<Type> {
                override fun delete(key: String) {
                    storage.deleteString(key)
                }

                override fun save(key: String, value: Type) {
                    storage.saveString(key, encode(typeToSerializableType(value)))
                }

                override suspend fun retrieve(key: String): Type? {
                    return withContext(AppSession.appDependencies.ioDispatcher) {
                        // Null at any step (nothing stored, undecodable text, or
                        // serializableTypeToType returning null) makes retrieve return null. Only
                        // this read is moved to the IO dispatcher; save and delete run on the
                        // caller's thread.
                        storage.retrieveString(key)?.let(decode)?.let(serializableTypeToType)
                    }
                }
            }
        }

        /**
         * Keeps values in memory as given, with no encoding and no dispatcher switch.
         */
        fun <Type> createMock(): TypedStorage<Type> {
            return object : TypedStorage<Type> {
                private val map = mutableMapOf<String, Type>()

                override fun delete(key: String) {
                    map.remove(key)
                }

                override suspend fun retrieve(key: String): Type? {
                    return map[key]
                }

                override fun save(key: String, value: Type) {
                    map[key] = value
                }
            }
        }

        /**
         * Matches the `SerializableType : Any` if using a type-parameterized type
         */
        inline fun <reified Type : Any> create(
            adapter: LsMoshiAdapter,
            storage: LsStorage,
            crossinline encode: (Type) -> String = { adapter.moshi.adapter(Type::class.java).toJson(it) },
            crossinline decode: (String) -> Type? = { string ->
                try {
                    adapter.moshi.adapter(Type::class.java).fromJson(string)
                } catch (e: Exception) {
                    null
                }
            }
        ): TypedStorage<Type> {
            // Identity conversions, so the stored JSON has the shape of Type itself.
            return create<Type, Type>({ it }, { it }, adapter, storage, encode, decode)
        }
    }
}
