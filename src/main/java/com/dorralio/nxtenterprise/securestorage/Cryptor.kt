package com.dorralio.nxtenterprise.securestorage

import java.security.GeneralSecurityException
import javax.crypto.Cipher

import timber.log.Timber

/**
 * Handles encryption and decryption of data, given a key.
 */
class Cryptor(private val keyHolder: SecretKeyHolder) {

    companion object {
        val TAG = "Cryptor"
    }

    /**
     * Decrypts a ciphertext to plaintext
     */
    fun decrypt(cipherBytes: ByteArray): String? {
        val cipher = getCipherInstance().apply {
            init(Cipher.DECRYPT_MODE, keyHolder.secretKey)
        }

        // A wrong key or corrupt data throws GeneralSecurityException, which is logged and turned
        // into a null result. For example, "hello" is 5 bytes, encrypted as 21, and take(21 - 16)
        // keeps the 5.
        val decryptedBytes = try {
            cipher.doFinal(cipherBytes)
        } catch (e: GeneralSecurityException) {
            Timber.e(e, "Decryption error")
            null
        }

        // Drop the 16-byte salt appended during encryption
        val bytesToString = decryptedBytes?.take(decryptedBytes.size - 16)?.toByteArray()?.toStringUtf8()

        return bytesToString
    }

    /**
     * Encrypts a plaintext to ciphertext
     */
    fun encrypt(plaintext: String): ByteArray {
        // Unlike decrypt, failures here are not caught and reach the caller.
        val cipher = getCipherInstance().apply {
            init(Cipher.ENCRYPT_MODE, keyHolder.secretKey)
        }
        // A 16-byte random salt is appended to the plaintext before encryption
        val encryptedBytes = cipher.doFinal(plaintext.toBytesUtf8() + generateSalt(16))

        return encryptedBytes
    }

    /**
     * The key's algorithm name is the transformation, so encrypt and decrypt always build the same
     * cipher for a key.
     */
    fun getCipherInstance(): Cipher =
        Cipher.getInstance(keyHolder.secretKey.algorithm)
}
