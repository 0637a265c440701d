/*
 * Stores a string encrypted with AES-GCM in the SDK prefs and reads it back. writeEncryptedPref
 * makes a fresh 128-bit key and a random 12-byte IV on every write, then encrypts the UTF-8 bytes.
 * It saves the key, and the IV followed by the cipher text, as two NO_WRAP Base64 strings;
 * readEncryptedPref splits the IV back off the front and decrypts. Writing null clears both
 * entries, and the two prefs belong together, since each cipher text only opens with the key saved
 * beside it.
 */
package com.dorralio.livesafesdk.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.dorralio.livesafesdk.utils.Prefs;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps a secret (the user's auth token) encrypted in the SDK prefs: an AES key under keyPref and
 * the IV plus AES/GCM cipher text under cipherPref, both Base64.
 */
final class AuthUtils {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;

    private AuthUtils() {
    }

    static void writeEncryptedPref(Context context, String value, String keyPref, String cipherPref) {
        if (value == null) {
            clearEncryptedPref(context, keyPref, cipherPref);
            return;
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            SecretKey key = generator.generateKey();
            // GCM must not reuse an IV with the same key, so a random IV is drawn for each
            // encryption; 12 bytes is the IV length GCM takes directly.
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 128 is the tag length in bits: GCM appends a 16-byte tag, so a 5-byte value gives 21
            // encrypted bytes and 33 stored bytes once the IV is prepended.
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] stored = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, stored, 0, iv.length);
            System.arraycopy(encrypted, 0, stored, iv.length, encrypted.length);
            Prefs.with(context).write(keyPref, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP));
            Prefs.with(context).write(cipherPref, Base64.encodeToString(stored, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // A missing AES or GCM implementation becomes an unchecked exception, so callers need
            // no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * null when nothing is stored or the stored text cannot be decrypted.
     */
    static String readEncryptedPref(Context context, String keyPref, String cipherPref) {
        String keyText = Prefs.with(context).read(keyPref);
        String cipherText = Prefs.with(context).read(cipherPref);
        // If either half is missing or empty, the method returns null without touching the cipher.
        if (TextUtils.isEmpty(keyText) || TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            byte[] stored = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV comes from the first IV_LENGTH stored bytes and the rest, cipher text plus
            // tag, is decrypted. doFinal checks the tag and throws AEADBadTagException, a
            // GeneralSecurityException, when the key and the text do not match.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.decode(keyText, Base64.NO_WRAP), "AES"),
                    new GCMParameterSpec(128, stored, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Removes both halves, so a later read finds nothing and returns null.
     */
    static void clearEncryptedPref(Context context, String keyPref, String cipherPref) {
        Prefs.with(context).remove(keyPref);
        Prefs.with(context).remove(cipherPref);
    }
}
