package com.zensarix.reactive

/**
 * The Java way. A container class that can easily be returned without causing the value object to be a val.
 * Really this is just a mutable T?
 */
class ObjectHolder<T>(var value: T? = null)
