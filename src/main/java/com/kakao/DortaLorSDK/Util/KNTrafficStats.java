/*
 * Keeps byte counts of traffic sent and received, both lifetime and for the current month, seeded
 * from the SDK configuration when constructed and written back to it after every change. A month
 * counter is zeroed before adding when the month of conf.distUpdateDate differs from the current
 * month.
 */
package com.kakao.DortaLorSDK.Util;

import android.content.Context;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.KNSdkInstance;

import java.util.Calendar;
import java.util.Locale;

public class KNTrafficStats {
    private boolean enabled = true;

    private long totalSent = 0;
    private long monthSent = 0;
    private long totalReceived = 0;
    private long monthReceived = 0;

    /**
     * Needs KNSdkInstance to already hold its configuration, since all four counters are loaded
     * from it.
     */
    public KNTrafficStats(Context context) {
        KNConfiguration conf = KNSdkInstance.getInstance().getKNConfiguration();

        totalSent       = conf.totalDataSentUsage;
        monthSent       = conf.monthDataSentUsage;
        totalReceived   = conf.totalDataReceivedUsage;
        monthReceived   = conf.monthDataReceivedUsage;
    }

    public void sended(long tx) {
        if (isMonthChanged()) {
            monthSent = 0;
        }

        totalSent += tx;
        monthSent += tx;

        saveUsage();
    }

    public void recevied(long rx) {
        if (isMonthChanged()) {
            monthReceived = 0;
        }

        totalReceived += rx;
        monthReceived += rx;

        saveUsage();
    }

    private boolean isMonthChanged() {
        KNConfiguration conf = KNSdkInstance.getInstance().getKNConfiguration();
        Calendar now = Calendar.getInstance(Locale.KOREA);
        Calendar dist = conf.distUpdateDate;
        // Compares only the month field, so the same month in different years counts as unchanged.
        return dist.get(Calendar.MONTH) != now.get(Calendar.MONTH);
    }

    private void saveUsage() {
        KNConfiguration conf = KNSdkInstance.getInstance().getKNConfiguration();

        conf.setMonthDataReceivedUsage(monthReceived);
        conf.setMonthDataSentUsage(monthSent);
        conf.setTotalDataReceivedUsage(totalReceived);
        conf.setTotalDataSentUsage(totalSent);
    }

    public void reset(){
        totalSent = 0;
        monthSent = 0;
        totalReceived = 0;
        monthReceived = 0;
        saveUsage();
    }

    /**
     * Lifetime sent plus received; the monthly counts are not included.
     */
    public long curUsage() {
        return  totalSent + totalReceived;
    }
}
