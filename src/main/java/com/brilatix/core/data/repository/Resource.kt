package com.brilatix.core.data.repository

/**
 * A value together with the state of its loading. Callers test the state through [status]
 * (`Status.SUCCESS`, `Resource.Status.LOADING`) or through the subtype (`is Resource.Loading`);
 * every instance, however built, is the subtype that matches its status.
 */
sealed class Resource<out T>(
    val status: com.brilatix.core.data.repository.Status,
    val data: T?,
    val error: Throwable?
) {
    class Success<out T>(data: T?, error: Throwable? = null) :
        Resource<T>(com.brilatix.core.data.repository.Status.SUCCESS, data, error)

    class Error<out T>(error: Throwable?, data: T? = null) :
        Resource<T>(com.brilatix.core.data.repository.Status.ERROR, data, error)

    class Loading<out T>(data: T? = null, error: Throwable? = null) :
        Resource<T>(com.brilatix.core.data.repository.Status.LOADING, data, error)

    /**
     * The states under the name `Resource.Status`.
     */
    object Status {
        val SUCCESS = com.brilatix.core.data.repository.Status.SUCCESS
        val ERROR = com.brilatix.core.data.repository.Status.ERROR
        val LOADING = com.brilatix.core.data.repository.Status.LOADING
    }

    /**
     * Keeps the status and error and maps the data when there is any.
     */
    fun <R> map(mapper: (T) -> R): Resource<R> = Companion(status, data?.let(mapper), error)

    override fun toString(): String = "Resource($status, $data, $error)"

    companion object {
        operator fun <T> invoke(
            status: com.brilatix.core.data.repository.Status,
            data: T?,
            error: Throwable?
        ): Resource<T> = when (status) {
            com.brilatix.core.data.repository.Status.SUCCESS -> Success(data, error)
            com.brilatix.core.data.repository.Status.ERROR -> Error(error, data)
            com.brilatix.core.data.repository.Status.LOADING -> Loading(data, error)
        }

        fun <T> success(data: T?, error: Throwable? = null): Resource<T> = Success(data, error)

        fun <T> error(error: Throwable?, data: T? = null): Resource<T> = Error(error, data)

        fun <T> loading(data: T? = null, error: Throwable? = null): Resource<T> = Loading(data, error)

        /**
         * Success with the block's value, or error with what it threw.
         */
        inline fun <T> catchToResource(block: () -> T?): Resource<T> =
            try {
                success(block())
            } catch (error: Throwable) {
                error(error)
            }
    }
}
