/*
 * Turns a password into a SecretKey through the JCA password-based key factory, using the salt,
 * iteration count and key length fixed in the companion.
 */
package com.dorralio.nxtenterprise.securestorage

import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class SecretKeyHolder(private val password: String) {
    /**
     * Lazy, so the 20000-iteration derivation runs only on first read, and later reads return the
     * same key.
     */
    val secretKey: SecretKey by lazy {
        SecretKeyFactory
            .getInstance(KEY_ALGORITHM)
            .generateSecret(
                PBEKeySpec(
                    password.toCharArray(),
                    SALT,
                    NUM_ITERATIONS,
                    KEY_LENGTH
                )
            )
    }

    companion object {
        val SALT = "7cc4cd2c067141fd".toBytesUtf8()
        const val NUM_ITERATIONS = 20000
        const val KEY_LENGTH = 256
        const val KEY_ALGORITHM = "PBEwithSHAAND128BITRC4"
    }
}
