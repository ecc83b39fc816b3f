package com.alvivo.lguplus.dmc;

import android.location.Location;

import device.info.DeviceInfo;

import java.io.IOException;
import java.util.HashMap;

/**
 * Writes CSV rows for LG devices. Values are read from the map returned by
 * getLGMobileQualityInfo(), keyed by the LTE and 5G setting names. Columns are the common ones,
 * then LTE, then 5G, in the order of the Setting_LG enums.
 */
public class CollectorThread_LG extends CollectorThread {
    private Setting_LG.RF_SELECT_SET_LG_LTE LTE_SET[] = Setting_LG.RF_SELECT_SET_LG_LTE.values();
    private Setting_LG.RF_SELECT_SET_LG_5G NR_SET[] = Setting_LG.RF_SELECT_SET_LG_5G.values();

    public CollectorThread_LG(DMCService dmcService) {
        super(dmcService);
    }

    @Override
    protected int onHeadWrite() throws IOException {
        mPos = 0;
        mSBuilder.setLength(0);

        for (int i = 0; i < COMMON_TITLE.length; i++) {
            if (mPos > 0) {
                mSBuilder.append(",");
                mPos += 1;
            }
            mSBuilder.append(COMMON_TITLE[i]);
            mPos += COMMON_TITLE[i].length();
        }
        for (Setting_LG.RF_SELECT_SET_LG_LTE set : LTE_SET) {
            mSBuilder.append(",").append(set.name());
            mPos += 1 + set.name().length();
        }
        for (Setting_LG.RF_SELECT_SET_LG_5G set : NR_SET) {
            mSBuilder.append(",").append(set.name());
            mPos += 1 + set.name().length();
        }

        mSBuilder.append("\r\n");
        mPos += 2;
        mCSVWriter.append(mSBuilder.substring(0, mPos));
        return mPos;
    }

    @Override
    protected int onLogWrite(Location gps, Location netwrok, Location fuse) throws Exception {
        HashMap info = DeviceInfo.getInstance().getLGMobileQualityInfo();
        if (info == null) {
            return 0;
        }

        mPos = 0;
        mSBuilder.setLength(0);
        onCommonWrite(gps, netwrok, fuse);

        // Disabled columns keep their comma so every row has the header's column count; a missing
        // value is written as "null".
        for (int i = 0; i < Setting.IS_LTE_SET.length; i++) {
            appendValue(Setting.IS_LTE_SET[i] == 1, info, LTE_SET[i].name());
        }
        for (int i = 0; i < Setting.IS_5G_QC_SET.length; i++) {
            appendValue(Setting.IS_5G_QC_SET[i] == 1, info, NR_SET[i].name());
        }

        if (mStop == false) {
            mSBuilder.append("\r\n");
            mPos += 2;
            mValue = mSBuilder.substring(0, mPos);
            mCSVWriter.append(mValue);
        }
        return mPos;
    }

    private void appendValue(boolean enabled, HashMap info, String key) {
        mSBuilder.append(",");
        mPos += 1;
        if (enabled) {
            mValue = String.valueOf(info.get(key));
            mSBuilder.append(mValue);
            mPos += mValue.length();
        }
    }
}
