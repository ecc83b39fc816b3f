/*
 * Writes CSV rows of radio readings, taking each value by reflection from a network quality
 * object. onHeadWrite writes the header: the inherited common titles, then one column per LTE enum
 * constant, then one column per 5G constant from the set chosen by chipset. onLogWrite writes each
 * data row in the same column order and leaves an empty cell for each disabled column, so rows
 * stay aligned with the header. Both methods reuse the inherited mSBuilder and mPos. mPos tracks
 * the builder's length, so substring(0, mPos) takes the whole row.
 */
package com.alvivo.lguplus.dmc;

import android.location.Location;

import jalmelio.LogWriter;

import device.info.DeviceInfo;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CollectorThread_SS extends CollectorThread {
    private final static String CNAME = "CollectorThread_SS.";
    public static final String GET_FLOAT_VALUE = "getFloatValue";
    public static final String GET_INT_VALUE = "getIntValue";
    public static final String GET_STRING_VALUE = "getStringValue";
    /**
     * LTE_SET order sets the LTE column order and is indexed in parallel with Setting.IS_LTE_SET,
     * so that array must be no longer than this enum's value count.
     */
    private Setting_SS.RF_SELECT_SET_SS_LTE LTE_SET[] = Setting_SS.RF_SELECT_SET_SS_LTE.values();
    /**
     * Only one of QC_5G_SET and LIS_5G_SET is filled, chosen by the chipset test in the
     * constructor; the same test in both write methods keeps the unfilled one from being read.
     */
    private Setting_SS.RF_SELECT_SET_SS_5G_QC QC_5G_SET[];
    private Setting_SS.RF_SELECT_SET_SS_5G_LIS LIS_5G_SET[];

    /**
     * Counts consecutive samples with no quality object; any usable sample resets it to zero.
     */
    private int mNullCount;

    public CollectorThread_SS(DMCService dmcService) {
        super(dmcService);
        if(DeviceInfo.getChipset() == DeviceInfo.ChipsetType.QUALCOMM) {
            QC_5G_SET = Setting_SS.RF_SELECT_SET_SS_5G_QC.values();
        } else {
            LIS_5G_SET = Setting_SS.RF_SELECT_SET_SS_5G_LIS.values();
        }

        mNullCount = 0;
    }

    @Override
    protected int onHeadWrite() throws IOException {
        mPos = 0;
        mSBuilder.setLength(0);

        // Commas go only between common titles, hence the mPos > 0 check, and each later column
        // starts with its own comma; for titles "A","B" and one LTE name "X" the header is
        // "A,B,X\r\n" and mPos ends at 7.
        for(int i = 0; i < COMMON_TITLE.length; i++) {
            if(mPos > 0) {
                mSBuilder.append(",");
                mPos += 1;
            }
            mSBuilder.append(COMMON_TITLE[i]);
            mPos += COMMON_TITLE[i].length();
        }

        for(Setting_SS.RF_SELECT_SET_SS_LTE ss_set : LTE_SET) {
            mSBuilder.append(",");
            mPos += 1;
            mSBuilder.append(ss_set.name());
            mPos += ss_set.name().length();
        }

        if(DeviceInfo.getChipset() == DeviceInfo.ChipsetType.QUALCOMM) {
            for(Setting_SS.RF_SELECT_SET_SS_5G_QC ss_set : QC_5G_SET) {
                mSBuilder.append(",");
                mPos += 1;
                mSBuilder.append(ss_set.name());
                mPos += ss_set.name().length();
            }
        } else {
            for(Setting_SS.RF_SELECT_SET_SS_5G_LIS ss_set : LIS_5G_SET) {
                mSBuilder.append(",");
                mPos += 1;
                mSBuilder.append(ss_set.name());
                mPos += ss_set.name().length();
            }
        }

        mSBuilder.append("\r\n");
        mPos += 2;

        mCSVWriter.append(mSBuilder.substring(0, mPos));

        return mPos;
    }

    @Override
    protected int onLogWrite(Location gps, Location netwrok, Location fuse) throws Exception {
        Object networkQualityInfo = DeviceInfo.getInstance().getSamsungNetworkQualityInfo();
        // With no data the sample is skipped and 0 is returned; the third miss in a row throws,
        // e.g. null, null, null gives "Null Count: 3", which ends the sample in the caller.
        if(networkQualityInfo == null) {
            mNullCount++;

            if(mNullCount >= 3) {
                throw new Exception("Null Count: " + mNullCount + ", End of NULL!!");
            }

            return 0;
        }

        // getDeclaredMethod finds only a method declared on the object's own class that takes one
        // String; if there is none, NoSuchMethodException leaves this method before anything is
        // written.
        Class<?> clazz = Class.forName(networkQualityInfo.getClass().getName());
        Method getStringValue = null;
        // Both branches look up the same method; the first also logs the lookup when exception
        // upload is set to 2.
        if(Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.EXCEPTION_UPLOAD.ordinal()] == 2) {
            LogWriter.d("DMC", CNAME + "onLogWrite, resultClass.getDeclaredMethod(\"" + GET_STRING_VALUE + "\")");
            getStringValue = clazz.getDeclaredMethod(GET_STRING_VALUE, String.class);
            LogWriter.d("DMC", CNAME + "onLogWrite, RETURN: " + getStringValue);
        } else {
            getStringValue = clazz.getDeclaredMethod(GET_STRING_VALUE, String.class);
        }

        mPos = 0;
        // Reached only with a usable quality object, so the null streak restarts here.
        mNullCount = 0;
        mSBuilder.setLength(0);

        // onCommonWrite is expected to append the common columns and advance mPos by the same
        // amount.
        onCommonWrite(gps, netwrok, fuse);

        for(int i = 0; i < Setting.IS_LTE_SET.length; i++) {
            // The comma is written whether or not column i is enabled, so a disabled column gives
            // an empty cell.
            mSBuilder.append(",");
            mPos += 1;
            if(Setting.IS_LTE_SET[i] == 1) {
                try {
                    // The enum constant's name is the key passed to getStringValue.
                    mValue = (String)getStringValue.invoke(networkQualityInfo, LTE_SET[i].name());
                } catch (InvocationTargetException e) {
                    mValue = null;
                } catch (Exception e) {
                    LogWriter.d("DMC", CNAME + "onLogWrite, " + LTE_SET[i].name() + ", " + LogWriter.getStackTraceString(e));
                    mValue = null;
                }

                // A missing value is written as the text "null", so an enabled column never has an
                // empty cell.
                if(mValue == null) {
                    mValue = "null";
                }

                if(mValue != null) {
                    mSBuilder.append(mValue);
                    mPos += mValue.length();
                }
            }

        }

        // Uses the same per-column scheme as the LTE columns, with the 5G set filled in the
        // constructor.
        if(DeviceInfo.getChipset() == DeviceInfo.ChipsetType.QUALCOMM) {
            for(int i = 0; i < Setting.IS_5G_QC_SET.length; i++) {
                mSBuilder.append(",");
                mPos += 1;
                if(Setting.IS_5G_QC_SET[i] == 1) {
                    try {
                        mValue = (String)getStringValue.invoke(networkQualityInfo, QC_5G_SET[i].name());
                    } catch (InvocationTargetException e) {
                        mValue = null;
                    } catch (Exception e) {
                        LogWriter.d("DMC", CNAME + "onLogWrite, " + QC_5G_SET[i].name() + ", " + LogWriter.getStackTraceString(e));
                        mValue = null;
                    }


                    if(mValue == null) {
                        mValue = "null";
                    }

                    if(mValue != null) {
                        mSBuilder.append(mValue);
                        mPos += mValue.length();
                    }
                }
            }
        } else {
            for(int i = 0; i < Setting.IS_5G_LIS_SET.length; i++) {
                mSBuilder.append(",");
                mPos += 1;
                if(Setting.IS_5G_LIS_SET[i] == 1) {
                    try {
                        mValue = (String)getStringValue.invoke(networkQualityInfo, LIS_5G_SET[i].name());
                    } catch (InvocationTargetException e) {
                        mValue = null;
                    } catch (Exception e) {
                        LogWriter.d("DMC", CNAME + "onLogWrite, " + LIS_5G_SET[i].name() + ", " + LogWriter.getStackTraceString(e));
                        mValue = null;
                    }

                    if(mValue == null) {
                        mValue = "null";
                    }

                    if (mValue != null) {
                        mSBuilder.append(mValue);
                        mPos += mValue.length();
                    }
                }
            }
        }


        // If the thread was told to stop during this sample, the row is built but not written.
        if(mStop == false) {
            mSBuilder.append("\r\n");
            mPos += 2;

            mValue = mSBuilder.substring(0, mPos);
            mCSVWriter.append(mValue);
        }

        // The returned length counts the row even when mStop prevented writing it.
        return mPos;
    }
}
