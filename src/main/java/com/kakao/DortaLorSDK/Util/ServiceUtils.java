/*
 * Starts and stops KNNaviForegroundService by sending it intents that differ only in their action
 * string.
 */
package com.kakao.DortaLorSDK.Util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.DortaLorSDK.UI.Service.KNNaviForegroundService;

public class ServiceUtils {
    /**
     * The title and content travel inside a nested Bundle stored under the "bundle" extra, not as
     * direct extras.
     */
    public static void startForgroundService(Context context, String title, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        Intent startIntent = new Intent(context, KNNaviForegroundService.class);
        startIntent.setAction("com.kakao.DortaLorSDK.action.startforeground");
        startIntent.putExtra("bundle", bundle);
        context.startService(startIntent);
    }

    /**
     * Uses startService rather than stopService, so the stop arrives as an intent the service
     * handles.
     */
    public static void stopForgroundService(Context context) {
        Intent stopIntent = new Intent(context, KNNaviForegroundService.class);
        stopIntent.setAction("com.kakao.DortaLorSDK.action.stopforeground");
        context.startService(stopIntent);
    }
}
