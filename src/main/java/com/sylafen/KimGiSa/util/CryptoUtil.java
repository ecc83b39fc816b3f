package com.sylafen.KimGiSa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sylafen.KimGiSa.application.GlobalApplication;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values of the encrypted preferences with AES-GCM. The key is made once per install
 * and kept in the app's private storage. Values are Base64 text of the IV followed by the cipher
 * text; a value that does not decrypt gives null.
 */
public final class CryptoUtil {
    private static final String KEY_STORE = "crypto_key";
    private static final String KEY_NAME = "aes_key";
    private static final int IV_SIZE = 12;
    private static final int TAG_BITS = 128;
    private static SecretKey key;

    private CryptoUtil() {
    }

    public static String encrypt(String plain) {
        if (plain == null) return null;
        try {
            byte[] iv = new byte[IV_SIZE];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encoded) {
        if (encoded == null) return null;
        try {
            byte[] all = Base64.decode(encoded, Base64.NO_WRAP);
            if (all.length <= IV_SIZE) return null;
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_BITS, all, 0, IV_SIZE));
            return new String(cipher.doFinal(all, IV_SIZE, all.length - IV_SIZE), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static synchronized SecretKey getKey() throws Exception {
        if (key != null) return key;
        SharedPreferences prefs = GlobalApplication.getContext().getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_NAME, null);
        if (stored != null) {
            key = new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        } else {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            key = generator.generateKey();
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
        }
        return key;
    }
}
