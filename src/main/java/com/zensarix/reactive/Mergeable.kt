package com.zensarix.reactive

/**
 * A list element that knows which element of another list stands for the same thing ([matches]) and how the two
 * combine ([merge]).
 */
interface Mergeable<T> : Copiable<T> {
    fun matches(other: T): Boolean
    fun merge(other: T): T
}
