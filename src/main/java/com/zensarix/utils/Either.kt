package com.zensarix.utils

/**
 * Used as a wrapper for data that could be one of two types
 */

sealed class Either<out L, out R>
