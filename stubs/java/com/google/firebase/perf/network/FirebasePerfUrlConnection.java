// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (com.google.firebase:firebase-perf,
// which no registry here serves). It is not that library: the connection is handed back unwrapped.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }

    /** Opens the URL's stream as it is. */
    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
