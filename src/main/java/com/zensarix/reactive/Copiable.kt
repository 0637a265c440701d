package com.zensarix.reactive

/**
 * A value that can hand out a copy of itself, so that joining lists leaves the originals untouched.
 */
interface Copiable<T> {
    fun makeCopy(): T
}
