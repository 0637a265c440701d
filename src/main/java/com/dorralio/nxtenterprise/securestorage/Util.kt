/*
 * Provides UTF-8 string and byte conversions and makes random salt bytes with SecureRandom.
 */
package com.dorralio.nxtenterprise.securestorage

import java.security.SecureRandom

fun generateSalt(length: Int): ByteArray = ByteArray(length).also {
    SecureRandom().nextBytes(it)
}

fun String.toBytesUtf8(): ByteArray = toByteArray(Charsets.UTF_8)
fun ByteArray.toStringUtf8() = String(this, Charsets.UTF_8)

const val SALT_LENGTH = 16
