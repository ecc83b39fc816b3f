package com.sylafen.KimGiSa.adapter;

/** A recorded blackbox clip: its file name, day, start and end hours and length, as shown. */
public class BlackboxRecordItem {
    public String mFileName;
    public String mDate;
    public String mHourFrom;
    public String mHourTo;
    public String mTime;

    public BlackboxRecordItem(String fileName, String date, String hourFrom, String hourTo, String time) {
        mFileName = fileName;
        mDate = date;
        mHourFrom = hourFrom;
        mHourTo = hourTo;
        mTime = time;
    }
}
