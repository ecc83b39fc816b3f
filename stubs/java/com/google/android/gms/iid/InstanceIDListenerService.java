// Stand-in for Google Cloud Messaging (com.google.android.gms.gcm / iid, which no registry here serves).
// It is not that library: there is no messaging server, so no token is issued and no message arrives.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Asks the app to refresh its token when started. */
public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
