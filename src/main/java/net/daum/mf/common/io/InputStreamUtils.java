/*
 * Reads a whole stream as text in the given encoding, adding "\n" after every line, so line
 * endings are normalised and a final newline is always present. Any failure, including an unknown
 * encoding, returns null, and the input stream is closed in every case.
 */
package net.daum.mf.common.io;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class InputStreamUtils {

	private InputStreamUtils() {
	}

	/**
	 * initialSize only presizes the buffer; zero or less uses the default capacity.
	 */
	public static String toString(InputStream is, String contentEncoding, int initialSize) {
		String resp = null;
		BufferedReader reader = null;
		try {
			StringBuilder sb;
			if (initialSize > 0) {
				sb = new StringBuilder(initialSize);
			} else {
				sb = new StringBuilder();
			}
			reader = new BufferedReader(new InputStreamReader(is, contentEncoding));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
			resp = sb.toString();

		} catch (Exception e) {
			// read failure yields null
		} finally {
			CloseableUtils.closeQuietly(is);
		}

		return resp;
	}
}
