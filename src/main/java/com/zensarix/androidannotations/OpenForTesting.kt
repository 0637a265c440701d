package com.zensarix.androidannotations

/**
 * Marks a class that tests may subclass or mock. It carries no behaviour of its own.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class OpenForTesting
