package java9.util.function

import java9.util.Objects

/**
 * Represents a function that accepts one argument and produces a result.
 *
 * <p>This is a functional interface whose functional method is {@link #apply(Object)}.
 *
 * @param <T> the type of the input to the function
 * @param <R> the type of the result of the function
 */
@FunctionalInterface
fun interface Function<T, R> {

    /**
     * Applies this function to the given argument.
     *
     * @param t the function argument
     * @return the function result
     */
    fun apply(t: T): R

    /**
     * Returns a composed function that first applies the {@code before}
     * function to its input, and then applies this function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     *
     * @param <V> the type of input to the {@code before} function, and to the
     *           composed function
     * @param before the function to apply before this function is applied
     * @return a composed function that first applies the {@code before}
     * function and then applies this function
     * @throws NullPointerException if before is null
     *
     * @see .andThen
     */
    fun <V> compose(before: Function<in V, out T>): Function<V, R> {
        // Checked eagerly, so a null before fails here rather than on the first call of the
        // composed function.
        Objects.requireNonNull(before)
        // before runs first and its result feeds this function. An exception from either reaches
        // the caller unchanged.
        return Function { v -> apply(before.apply(v)) }
    }

    /**
     * Returns a composed function that first applies this function to
     * its input, and then applies the {@code after} function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     *
     * @param <V> the type of output of the {@code after} function, and of the
     * composed function
     * @param after the function to apply after this function is applied
     * @return a composed function that first applies this function and then
     * applies the {@code after} function
     * @throws NullPointerException if after is null
     *
     * @see .compose
     */
    fun <V> andThen(after: Function<in R, out V>): Function<T, V> {
        // The same eager null check as compose, so a null after fails at composition time.
        Objects.requireNonNull(after)
        // This function runs first. after is never called if this function throws.
        return Function { t -> after.apply(apply(t)) }
    }


    companion object {

        /**
         * Returns a function that always returns its input argument.
         *
         * @param <T> the type of the input and output objects to the function
         * @return a function that always returns its input argument
         */
        @JvmStatic
        fun  <T> identity(): Function<T, T> {
            // One shared instance serves every T. The cast is unchecked, but the lambda only
            // returns its argument, so it can never produce a value of another type.
            return GENERIC_IDENTITY as Function<T, T>  // guaranteed type-safe because the method ignores the parameter
        }

        /**
         * Simple reused instance of a identity function.
         */
        private val GENERIC_IDENTITY = Function<Any, Any> { t -> t }
    }
}
