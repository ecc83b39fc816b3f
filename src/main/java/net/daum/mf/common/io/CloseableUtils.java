package net.daum.mf.common.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and readers without throwing.
 */
public class CloseableUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
