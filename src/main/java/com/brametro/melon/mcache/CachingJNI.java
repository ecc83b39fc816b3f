/*
 * Wraps a native AES decryptor from the "mcache" library: a constructor passes the key to native
 * code and keeps the returned handle, each decrypt call passes that handle with the input and an
 * output buffer, and close hands the handle back to native release.
 */
package com.brametro.melon.mcache;

import java.io.Closeable;

public class CachingJNI implements Closeable {
  static {
    // Runs once when the class is first loaded; the native methods below fail if the library
    // cannot be found.
    System.loadLibrary("mcache");
  }

  private long handle;

  public CachingJNI(final String encryptKey, final long handle) {
    // getBytes uses the platform default charset, so the key bytes depend on it.
    this(encryptKey.getBytes(), handle);
  }

  public CachingJNI(final byte[] encryptKey, final long handle) {
    this.handle = initialize(encryptKey, handle);
  }

  public byte[] decrypt(final byte[] data) {
    final int outputLen = data.length;
    final byte[] output = new byte[outputLen];
    // The output is sized to the whole input; the native call reports success with 1, anything
    // else yields null.
    int ok = decryptInto(data, outputLen, output);

    if (ok == 1) {
      return output;
    } else {
      return null;
    }
  }

  public byte[] decryptWithLength(final byte[] data, final int dataLen) {
    final int outputLen = dataLen;
    final byte[] output = new byte[outputLen];
    // Only dataLen bytes are requested, so data may be a larger, partly filled buffer.
    int ok = decryptInto(data, dataLen, output);

    if (ok == 1) {
      return output;
    } else {
      return null;
    }
  }

  public int decryptInto(final byte[] data, final int dataLen, final byte[] output) {
    return AES_decrypt(handle, data, dataLen, output);
  }

  @Override
  public void close() {
    release(this.handle);
  }

  private native long initialize(byte[] encryptKey, long fileSize);

  private native int AES_decrypt(long handle, byte[] data, int dataLen, byte[] output);

  private native void release(long handle);
}
