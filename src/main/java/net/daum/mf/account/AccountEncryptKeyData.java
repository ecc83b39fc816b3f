/*
 * Derives key strings for account data encryption by hashing a device identifier with MD5 and
 * writing the digest as lowercase hex. It also supplies the hex-to-byte conversions that
 * AccountEncryptionUtils uses for ciphertext. There are three key variants: one from the Wi‑Fi MAC
 * address, one from the fixed text "null", and one from the secure Android ID, with a
 * Build.PRODUCT-based fallback.
 */
package net.daum.mf.account;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class AccountEncryptKeyData {
    private static String _getMacAddress(final Context context) {
        WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        // Yields null when there is no connection info, and getMasterKey turns that null into the
        // text "null".
        return (wifiInfo != null) ? wifiInfo.getMacAddress() : null;
    }

    private static String _getMessageDigest(String value) {
        String retVal = null;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            byte[] valueBytes = value.getBytes();
            md.update(valueBytes, 0, valueBytes.length);
            // An MD5 digest is 16 bytes, so the key is a 32-character hex string; if MD5 is
            // unavailable the method returns null.
            retVal = byteArrayToHex(md.digest());
        } catch (NoSuchAlgorithmException nsae) {
        }
        return retVal;
    }

    public static String getMasterKey(final Context context) {
        // Because "" + null is "null", a device with no Wi‑Fi connection info gets the same key as
        // getNullMasterKey.
        return _getMessageDigest("" + _getMacAddress(context));
    }

    public static String getNullMasterKey() {
        return _getMessageDigest("null");
    }

    public static String getMasterKey2(final Context context) {
        final String ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return _getMessageDigest("" + (ANDROID_ID != null ? ANDROID_ID : ("xxxx" + Build.PRODUCT + "a23456790112345b")));
    }

    public static byte[] hexToByteArray(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }

        // Odd-length input drops its last character; for example, "abc" yields one byte.
        byte[] output = new byte[hex.length() / 2];
        for (int i = 0; i < output.length; i++) {
            // A pair that does not parse becomes 0 instead of throwing; "ff" parses to 255, and
            // the cast makes it the byte -1.
            output[i] = (byte) toInt(hex.substring(i * 2, i * 2 + 2), 16, 0);
        }
        return output;
    }

    public static String byteArrayToHex(byte[] byteArray) {
        StringBuffer sb = new StringBuffer(byteArray.length * 2);
        for (int i = 0; i < byteArray.length; i++) {
            // Masking maps the signed byte into 0..255, so byte -1 becomes 255 and prints as "ff",
            // while byte 10 prints as "0a" thanks to the padding above.
            int v = byteArray[i] & 0xff;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(v, 16));
        }
        return sb.toString();
    }

    private static int toInt(String value, int radix, int def) {
        try {
            return Integer.parseInt(value, radix);
        } catch (Exception e) {
            return def;
        }
    }
}
