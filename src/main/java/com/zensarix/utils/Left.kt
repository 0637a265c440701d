/*
 * Holds the left-hand value of an Either; R only fixes the type.
 */
package com.zensarix.utils

data class Left<L, R>(val leftValue: L): Either<L, R>()
