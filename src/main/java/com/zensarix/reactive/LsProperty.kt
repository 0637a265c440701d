package com.zensarix.reactive

import android.util.Property

/**
 * The same as [android.util.Property]. However, [android.util.Property] forces us to have a
 * constructor that takes a Class<T> Type. With Kotlin, it's difficult to use the T::class
 * construct for a generic T in any non-inline function.
 * We would love to create a LsProperty from two functions:
 * private val height = LsProperty<Canvas>(
 *      get = { c: Canvas -> c.height },
 *      set = { c: Canvas, value: Int -> c.setX(value) }
 * )
 */
class LsProperty<R, T>(val get: (value: R) -> T,
                       val set: (receiver: R, value: T) -> Unit) {
    companion object {
        /**
         * Every get and set forwards to the given Property, so no Class object is needed here.
         */
        fun <R, T> from(property: Property<R, T>): LsProperty<R, T> {
            return LsProperty<R, T>(
                    { value: R -> property.get(value) },
                    { receiver: R, value: T -> property.set(receiver, value) }
            )
        }
    }
}
