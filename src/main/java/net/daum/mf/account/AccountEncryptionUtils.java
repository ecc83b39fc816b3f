/*
 * Encrypts and decrypts strings with AES and stores the ciphertext as hex text. Encryption always
 * uses the Android-ID-based key. Decryption tries that key first, then the MAC-based key, then the
 * "null" key, and returns the first non-null result. Each key string's bytes seed a SHA1PRNG from
 * the "Crypto" provider, which generates the 128-bit AES key. All failures are swallowed, so
 * callers see null instead of exceptions.
 */
package net.daum.mf.account;

import android.content.Context;
import android.text.TextUtils;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public final class AccountEncryptionUtils {
    /**
     * 생성자를 감춘다.
     */
    private AccountEncryptionUtils() {

    }

    /**
     * 입력받은 문자열을 암호화 문자열로 변환한다.
     *
     * @param originalString 원본 문자열
     * @return 암호화 문자열
     */
    public static String getEncryptedData(Context context, String originalString) {
        // A null or empty input returns null without touching the cipher.
        if (TextUtils.isEmpty(originalString)) {
            return null;
        } else {
            return encryptAes(originalString, AccountEncryptKeyData.getMasterKey2(context));
        }
    }

    /**
     * 암호화된 문자열을 입력받아 복호화 문자열로 변환한다.
     *
     * @param encryptedString 암호화 문자열
     * @return 복호화 문자열
     */
    public static String getDecryptedData(Context context, String encryptedString) {
        if (TextUtils.isEmpty(encryptedString)) {
            return null;
        } else {
            // decryptAes returns null on any failure, so each fallback key is tried only after the
            // one before it has failed.
            String decryptedString = decryptAes(encryptedString, AccountEncryptKeyData.getMasterKey2(context));
            if (decryptedString == null) {
                decryptedString = decryptAes(encryptedString, AccountEncryptKeyData.getMasterKey(context));
                if (decryptedString == null) {
                    decryptedString = decryptAes(encryptedString, AccountEncryptKeyData.getNullMasterKey());
                }
            }

            return decryptedString;
        }
    }

    private static byte[] getRawKey(byte[] seed) {
        byte[] raw = null;
        try {
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            // Decryption relies on this seeded generator giving the same key bytes for the same
            // key string that encryption used.
            SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            sr.setSeed(seed);
            kgen.init(128, sr);
            raw = kgen.generateKey().getEncoded();
        } catch (NoSuchAlgorithmException ignore) {
            // An empty key makes the SecretKeySpec constructor throw IllegalArgumentException,
            // which encryptAes and decryptAes catch and turn into null.
            raw = new byte[0];
        } catch (NoSuchProviderException ignore) {
            raw = new byte[0];
        }
        return raw;
    }

    public static String encryptAes(String text, String keyString) {
        String result = null;
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(getRawKey(keyString.getBytes()), "AES");
            // The bare "AES" transformation takes the provider's default mode and padding, and
            // decryptAes uses the same string so the two sides match.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            byte[] encrypted = cipher.doFinal(text.getBytes());

            // Each ciphertext byte becomes two hex characters, which is the form hexToByteArray
            // reads back in decryptAes.
            result = AccountEncryptKeyData.byteArrayToHex(encrypted);
        } catch (Exception ignore) {
            result = null;
        }
        return result;
    }

    public static String decryptAes(String encryptedText, String keyString) {
        String result = null;
        try {
            // Empty input yields null here, and doFinal then throws, which ends in a null result.
            byte[] encrypted = AccountEncryptKeyData.hexToByteArray(encryptedText);

            SecretKeySpec skeySpec = new SecretKeySpec(getRawKey(keyString.getBytes()), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] original = cipher.doFinal(encrypted);

            // Decodes with the default charset, matching the text.getBytes() used in encryptAes.
            result = new String(original);
        } catch (BadPaddingException e) {
            // A padding failure, as a wrong key usually causes, returns null so that
            // getDecryptedData moves on to its next key.
            result = null;
        } catch (Exception e) {
            result = null;
        }

        return result;
    }
}
