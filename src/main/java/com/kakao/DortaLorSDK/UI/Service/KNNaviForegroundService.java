/*
 * Keeps the app in the foreground with an ongoing notification, switched on and off by two action
 * strings in start intents. The start action reads the title and content from a bundle extra named
 * "bundle" and posts a notification whose tap reopens the navigation activity. The stop action
 * removes the notification and stops the service. Removing the task or destroying the service also
 * removes the notification.
 */
package com.kakao.DortaLorSDK.UI.Service;

import android.app.Application;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import androidx.core.app.NotificationCompat;

import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.R;
import com.kakao.DortaLorSDK.UI.Activity.KNNaviActivity;

public class KNNaviForegroundService extends Service {
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns START_NOT_STICKY, so the service is not recreated after the process is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only the two known actions do anything; any other action falls through to the final
            // return without touching the notification.
            if (intent.getAction().equals("com.kakao.DortaLorSDK.action.startforeground")) {
                Bundle extras = intent.getBundleExtra("bundle");
                String serviceTitle = extras.getString("title");
                String serviceContent = extras.getString("content");
                Intent goHomeIntent = new Intent(this, KNNaviActivity.class);
                goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Request code 2 keeps this PendingIntent apart from the widget's code 1.
                // FLAG_CANCEL_CURRENT replaces any earlier one with the same code.
                startForeground(1000,
                        new NotificationCompat.Builder(this).setContentTitle(serviceTitle).setTicker(serviceTitle).setContentText(serviceContent).setSmallIcon(R.drawable.icon_notify).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_launcher)).setContentIntent(PendingIntent.getActivity(this, 2, goHomeIntent, PendingIntent.FLAG_CANCEL_CURRENT)).setOngoing(true).build());
                return START_NOT_STICKY;
            } else if (intent.getAction().equals("com.kakao.DortaLorSDK.action.stopforeground")) {
                // Removing the notification before stopSelf keeps it from outliving the service.
                stopForeground(true);
                stopSelf();
            }
        }
        return 2;
    }

    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the task, the notification is dropped and the application's
        // onTerminate is called directly.
        stopForeground(true);
        ((Application) KNSdkInstance.getInstance().getApplicationContext()).onTerminate();
    }

    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Binding is not supported; the service is driven only through start intents.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }
}
