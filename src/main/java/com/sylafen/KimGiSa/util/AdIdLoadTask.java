package com.sylafen.KimGiSa.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sylafen.KimGiSa.util.log.Logger;

/**
 * Reads the device's advertising id off the main thread. onPostExecute gets a
 * Pair(id, isLimitAdTrackingEnabled), or null when it cannot be read.
 */
public class AdIdLoadTask extends AsyncTask<Void, Void, Object> {
    private final Context context;

    public AdIdLoadTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return new Pair<String, Boolean>(info.getId(), info.isLimitAdTrackingEnabled());
        } catch (Exception e) {
            Logger.debug(e);
            return null;
        }
    }
}
