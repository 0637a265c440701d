/*
 * Holds the right-hand value of an Either; L only fixes the type.
 */
package com.zensarix.utils

data class Right<L, R>(val rightValue: R): Either<L, R>()
