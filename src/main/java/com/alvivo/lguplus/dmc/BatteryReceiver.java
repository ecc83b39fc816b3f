package com.alvivo.lguplus.dmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import jalmelio.LogWriter;

/**
 * Logs the battery level and the charge state, as BATTERY_SET selects, on each battery change
 * while the DMC service runs.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private final static String CNAME = "BatteryReceiver.";
    private static BatteryReceiver mInstance = null;

    public static synchronized void createInstance(DMCService dmcService) {
        if (mInstance == null) {
            mInstance = new BatteryReceiver();
            dmcService.registerReceiver(mInstance, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    public static synchronized void close(Context context) {
        if (mInstance != null) {
            try {
                context.unregisterReceiver(mInstance);
            } catch (IllegalArgumentException e) {
                LogWriter.e("DMC", CNAME + "close, " + e.getLocalizedMessage());
            }
            mInstance = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Setting.IS_BATTERY_SET[Setting.BATTERY_SET.BATTERY_LEVEL.ordinal()] == 1) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            LogWriter.d("DMC", CNAME + "BATTERY_LEVEL: " + (scale > 0 ? level * 100 / scale : level));
        }
        if (Setting.IS_BATTERY_SET[Setting.BATTERY_SET.CHARGE_STATE.ordinal()] == 1) {
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            LogWriter.d("DMC", CNAME + "CHARGE_STATE: " + (plugged != 0 ? "CHARGING" : "DISCHARGING"));
        }
    }
}
