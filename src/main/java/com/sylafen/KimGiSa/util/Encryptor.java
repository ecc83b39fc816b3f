package com.sylafen.KimGiSa.util;

/** Encrypts the saved login values that go to the login page, with the app's key (see CryptoUtil). */
public class Encryptor {
    public String encrypt(String plain) {
        String encrypted = CryptoUtil.encrypt(plain);
        return encrypted != null ? encrypted : "";
    }

    public String decrypt(String encoded) {
        return CryptoUtil.decrypt(encoded);
    }
}
