/*
 * Represents an outcome as either Success holding data or Error holding a message, an optional
 * code (-1 when unset) and an optional throwable. The map, flatMap and catching helpers, plain and
 * suspending, call the function only on Success and pass an Error through under the new type via
 * cast. The remaining helpers turn a response into a side effect, a nullable value or an mvrx
 * Fail.
 */
package com.dorralio.nxtenterprise

import com.airbnb.mvrx.Fail
import timber.log.Timber

sealed class CoreResponse<T> {
    fun <S> map(f: (T) -> S): CoreResponse<S> {
        return when (this) {
            is Success -> Success(f(data))
            is Error -> this.cast()
        }
    }

    suspend fun <S> mapSuspending(f: suspend (T) -> S): CoreResponse<S> {
        return when (this) {
            is Success -> Success(f(data))
            is Error -> this.cast()
        }
    }

    fun <S> flatMap(f: (T) -> CoreResponse<S>): CoreResponse<S> {
        return when (this) {
            is Success -> f(data)
            is Error -> this.cast()
        }
    }

    suspend fun <S> flatMapSuspending(f: suspend (T) -> CoreResponse<S>): CoreResponse<S> {
        return when (this) {
            is Success -> f(data)
            is Error -> this.cast()
        }
    }

    /**
     * An exception thrown by f becomes an Error holding its message, or an empty message when it
     * has none; the exception object itself is not kept.
     */
    fun <S> mapCatching(f: (T) -> S): CoreResponse<S> {
        return flatMap {
            try {
                Success(f(it))
            } catch (ex: Exception) {
                Error<S>(ex.message ?: "")
            }
        }
    }

    suspend fun <S> mapCatchingSuspending(f: suspend (T) -> S): CoreResponse<S> {
        return flatMapSuspending {
            try {
                Success(f(it))
            } catch (ex: Exception) {
                Error<S>(ex.message ?: "")
            }
        }
    }

    /**
     * On Error, block is not called, and the error text is logged only when logError is true,
     * under logTag when one is given.
     */
    fun doIfSuccessful(logError: Boolean = true, logTag: String? = null, block: (T) -> Unit) {
        when (this) {
            is Success -> block(this.data)
            is Error -> if (logError) {
                if (logTag != null) {
                    Timber.tag(logTag).e(toString())
                } else {
                    Timber.e(toString())
                }
            }
        }
    }

    suspend fun doIfSuccessfulSuspending(logError: Boolean = true, logTag: String? = null, block: suspend (T) -> Unit) {
        when (this) {
            is Success -> block(this.data)
            is Error -> if (logError) {
                if (logTag != null) {
                    Timber.tag(logTag).e(toString())
                } else {
                    Timber.e(toString())
                }
            }
        }
    }

    fun toNullable(): T? {
        return when (this) {
            is Success -> this.data
            is Error -> null
        }
    }

    class Error<T>(
        val message: String,
        val code: Int = -1,
        val throwable: Throwable? = null
    ) : CoreResponse<T>() {
        /**
         * The message becomes the exception class name plus its message, e.g. an IOException with
         * message "timeout" gives "java.io.IOException: timeout", and the throwable is kept for
         * toMvrxFail.
         */
        constructor(t: Throwable) : this("${t.javaClass.name}: ${t.message}", throwable = t)

        /**
         * Only message and code are compared, so two Errors with different throwables or type
         * arguments are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is Error<*> && message == other.message && code == other.code
        }

        override fun hashCode(): Int = message.hashCode()

        override fun toString(): String {
            val codeSuffix = if (code != -1) ", code: $code" else ""
            return "Error: $message$codeSuffix"
        }

        /**
         * Uses the stored throwable when there is one, otherwise wraps message in a
         * RuntimeException.
         */
        fun toMvrxFail(): Fail<T> = Fail(throwable ?: RuntimeException(message))

        /**
         * Only message and code carry over, so an Error passed through map or flatMap loses its
         * throwable.
         */
        fun <U> cast(): Error<U> = Error(message, code)
    }

    class Success<T>(val data: T) : CoreResponse<T>() {
        override fun equals(other: Any?): Boolean {
            return other is Success<*> && data == other.data
        }

        override fun hashCode(): Int = data?.hashCode() ?: 0

        override fun toString(): String {
            return "CoreResponse.Success: $data"
        }
    }
}
