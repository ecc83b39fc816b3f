// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm / iid, which no registry here serves).
// It is not that library: there is no messaging server, so no token is issued and no message arrives.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

public class InstanceID {
    private static InstanceID instance;

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) instance = new InstanceID();
        return instance;
    }

    /** There is no messaging server to issue a token. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
