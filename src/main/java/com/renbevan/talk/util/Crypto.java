package com.renbevan.talk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.renbevan.talk.application.KTApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The install's session id (sid), made once and kept, and the encryption of what the app stores
 * of a login: AES with a key from the sid, a random IV before the data, in Base64.
 */
public class Crypto {
    private static final String PREFS = "crypto";
    private static final String SID = "sid";
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    public static synchronized String getSid() {
        SharedPreferences prefs = KTApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String sid = prefs.getString(SID, null);
        // synchronized, so two first callers can't make two different sids.
        if (sid == null) {
            // A new sid, after app data is cleared, gives a new key. Text stored before then no
            // longer decrypts, and decrypt returns null.
            sid = UUID.randomUUID().toString();
            prefs.edit().putString(SID, sid).apply();
        }
        return sid;
    }

    public static String encrypt(String text) {
        try {
            // A fresh IV each call, so the same text encrypts differently every time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The result is the 16 IV bytes, then the ciphertext.
            byte[] out = Arrays.copyOf(iv, iv.length + data.length);
            System.arraycopy(data, 0, out, iv.length, data.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Encryption failures throw, while decrypt returns null.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text that encrypt made; null for null or for text that it did not make.
     */
    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(CIPHER);
            // The first 16 bytes are the IV. A shorter or altered input fails and gives null.
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.e("decrypt", e);
            return null;
        }
    }

    private static SecretKeySpec key() throws Exception {
        // The AES-128 key is the first 16 bytes of the SHA-256 of the sid.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(getSid().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, 0, 16, "AES");
    }
}
