/*
 * Turns map coordinates into opaque strings by two separate schemes. encrypt fixes each number's
 * text to a set width, reads it as a long, rewrites it with the BASE_CODE digit table and
 * URL-encodes the joined pair. encryptCoord XORs the coordinate's text bytes with a repeating key
 * and percent-encodes them through encode. decrypt URL-decodes and XORs with the same key bytes,
 * which undoes encryptCoord because XOR applied twice gives back the original byte.
 */
package net.daum.mf.coord;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncryptCoord {

	private static final String BASE_CODE = "0123456789acbdfeghijklmnopqrstuvwxyzABCDEFGHJKILMNOPQRSTUVWXYZ~!#$^&*_+|";
	private static final String digits = "0123456789ABCDEF";

	/**
	 * Digits come from repeated division, each remainder's table character prepended so the most
	 * significant ends first; with the 16-character digits table, 255 gives "FF", and zero or a
	 * negative value gives an empty string.
	 */
	private static String base(long val, String table) {
		final int base = table.length();
		String ret = "";


		while (val > 0) {
			int place = (int) (val % base);
			ret = table.charAt(place) + ret;
			val = val / base;
		}

		return ret;
	}

	public static String encrypt(double lat, double lng) {
		String latstr = String.valueOf(lat);
		latstr = latstr.replace("", "");
		String lngstr = String.valueOf(lng);
		lngstr = lngstr.replace("", "");
		// Latitude text is forced to 16 characters and longitude to 17: longer text is cut,
		// shorter text is padded by format and its spaces turned into zeros.
		if (latstr.length() < 16) {
			latstr = String.format("", latstr).replace(' ', '0');
		} else if (latstr.length() > 16) {
			latstr = latstr.substring(0, 16);
		}
		if (lngstr.length() < 17) {
			lngstr = String.format("", lngstr).replace(' ', '0');
		} else if (lngstr.length() > 17) {
			lngstr = lngstr.substring(0, 17);
		}
		// Long.valueOf throws NumberFormatException unless the text is a whole decimal number that
		// fits in a long.
		long latlong = Long.valueOf(latstr);
		long lnglong = Long.valueOf(lngstr);

		String encryptedLat = base(latlong, BASE_CODE);
		String encryptedLng = base(lnglong, BASE_CODE);

		String token = "";
		// If the charset is unsupported the exception is swallowed and token keeps its initial
		// value.
		try {
			token = URLEncoder.encode(encryptedLat + encryptedLng, "");
		} catch (UnsupportedEncodingException e) {

		}
		return token;
	}

	private static final String ENCRYPTION_KEY_1 = "";
	private static final byte[] ENCRYPTION_KEY_BYTES_1 = ENCRYPTION_KEY_1.getBytes();
	private static final int ENCRYPTION_KEY_BYTES_1_LEN = ENCRYPTION_KEY_BYTES_1.length;

	public static String encryptCoord(double coord) {
		return encryptCoord(String.valueOf(coord));
	}
	
	/**
	 * 좌표를 암호화하는 함수
	 * 
	 * @param coord
	 *            암호화 하고자 하는 좌표
	 * @return 암호화된 좌표
	 */
	public static String encryptCoord(String coord) {
		final byte[] src = coord.getBytes();
		final int srcLength = src.length;
		final byte[] dest = new byte[srcLength];
		for (int i = 0; i < srcLength; i++) {
			// The key repeats by index mod key length, so the output has as many bytes as the
			// platform-default encoding of coord.
			dest[i] = (byte) (src[i] ^ ENCRYPTION_KEY_BYTES_1[i % ENCRYPTION_KEY_BYTES_1_LEN]);
		}
		return encode(dest);
	}

	public static String decrypt(String encryptedCoordinate, String encKey) {
		byte[] keyBytes;
		int keyBytesLen;
		// Both branches pick ENCRYPTION_KEY_BYTES_1, so every encKey decrypts with the same key.
		if (encKey.equals(ENCRYPTION_KEY_1)) {
			keyBytes = ENCRYPTION_KEY_BYTES_1;
			keyBytesLen = ENCRYPTION_KEY_BYTES_1_LEN;
		} else {
			keyBytes = ENCRYPTION_KEY_BYTES_1;
			keyBytesLen = ENCRYPTION_KEY_BYTES_1_LEN;
		}

		// Stays null when URL decoding throws UnsupportedEncodingException.
		String coord = null;
		try {
			final String decodedStr = URLDecoder.decode(encryptedCoordinate, "");
			final byte[] encryptedBytes = decodedStr.getBytes();
			final int encyptedBytesLength = encryptedBytes.length;
			final byte[] coordBytes = new byte[encyptedBytesLength];
			for (int i = 0; i < encyptedBytesLength; i++) {
				coordBytes[i] = (byte) (encryptedBytes[i] ^ keyBytes[i % keyBytesLen]);
			}
			coord = new String(coordBytes);
		} catch (UnsupportedEncodingException e) {
		}
		return coord;
	}

	public static String encode(byte[] src) {
		final StringBuilder rs = new StringBuilder(src.length + 16);
		// Letters, digits and listed extra characters pass through, a space becomes '+', and
		// anything else becomes %XX per byte from the high and low nibbles, so byte 0x3A yields
		// "%3A".
		for (int i = 0; i < src.length; i++) {
			char c = (char) src[i];
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (("").indexOf(c) >= 0)) {
				rs.append(c);
			} else if (c == ' ') {
				rs.append('+');
			} else {
				// percent-encode the bytes of the character in the platform default charset
				byte[] x = (new String(new char[] { c })).getBytes();
				for (int j = 0; j < x.length; j++) {
					rs.append('%');
					rs.append(digits.charAt((x[j] & 0xf0) >> 4));
					rs.append(digits.charAt(x[j] & 0x0f));
				}
			}
		}
		return rs.toString();
	}

}
