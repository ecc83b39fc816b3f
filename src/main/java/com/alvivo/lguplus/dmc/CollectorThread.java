package com.alvivo.lguplus.dmc;

import android.location.Location;

import jalmelio.Formats;
import jalmelio.LogPaths;
import jalmelio.LogWriter;

import device.info.DeviceInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Writes one CSV row every RF_TIME_SEC seconds: the common columns (time and the last GPS,
 * network and fused fixes) and then the device's RF values, written by the LG or Samsung
 * subclass. A log file is handed to LogUploadMsg once it is older than TIME_MINUTE minutes or
 * larger than SIZE_KB, and when collection ends.
 */
public abstract class CollectorThread extends Thread {
    private final static String CNAME = "CollectorThread.";

    protected static final String[] COMMON_TITLE = {"TIME", "GPS_LAT", "GPS_LON", "NETWORK_LAT", "NETWORK_LON", "FUSED_LAT", "FUSED_LON"};

    private static CollectorThread mInstance = null;

    protected final DMCService mDMCService;
    protected final StringBuilder mSBuilder = new StringBuilder();
    protected int mPos;
    protected String mValue;
    protected FileWriter mCSVWriter;
    protected volatile boolean mStop = false;

    private volatile Location mGps;
    private volatile Location mNetwork;
    private volatile Location mFuse;

    public CollectorThread(DMCService dmcService) {
        mDMCService = dmcService;
    }

    /** Starts the collector for this device's maker, unless one already runs. */
    public static synchronized void createInstance(DMCService dmcService) {
        if (mInstance != null) {
            return;
        }
        mInstance = DeviceInfo.isLG() ? new CollectorThread_LG(dmcService) : new CollectorThread_SS(dmcService);
        mInstance.start();
    }

    public static CollectorThread getInstance() {
        return mInstance;
    }

    /** Stops the running collector; its current log is handed on for upload as it ends. */
    public static synchronized void close() {
        if (mInstance != null) {
            mInstance.mStop = true;
            mInstance.interrupt();
            mInstance = null;
        }
    }

    /** Keeps the latest fix of each provider ("gps", "network", any other is the fused one). */
    public void onGPSInfo(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());

        if ("gps".equals(provider)) {
            mGps = location;
        } else if ("network".equals(provider)) {
            mNetwork = location;
        } else {
            mFuse = location;
        }
    }

    /** Writes the header line; returns its length. */
    protected abstract int onHeadWrite() throws IOException;

    /** Writes one row; returns its length, 0 when nothing was written. */
    protected abstract int onLogWrite(Location gps, Location netwrok, Location fuse) throws Exception;

    /** Appends the common columns of a row to mSBuilder, counting them in mPos. */
    protected void onCommonWrite(Location gps, Location netwrok, Location fuse) {
        mValue = Formats.SDF_yMd_HmsSSS.format(new Date());
        mSBuilder.append(mValue);
        mPos += mValue.length();

        for (Location location : new Location[]{gps, netwrok, fuse}) {
            mValue = location == null ? "" : Formats.DF_FIFTEEN_PLACE.format(location.getLatitude());
            mSBuilder.append(",").append(mValue);
            mPos += 1 + mValue.length();
            mValue = location == null ? "" : Formats.DF_FIFTEEN_PLACE.format(location.getLongitude());
            mSBuilder.append(",").append(mValue);
            mPos += 1 + mValue.length();
        }
    }

    private File openLogFile() throws IOException {
        // "_FXXXX" is replaced by the zipped size when the file is uploaded.
        File logFile = new File(LogPaths.LOG_PATH + DeviceInfo.getInstance().getUUID() + "_"
                + Formats.SDF_yMd_Hms.format(new Date()) + "_FXXXX.csv");
        mCSVWriter = new FileWriter(logFile);
        onHeadWrite();
        mCSVWriter.flush();
        return logFile;
    }

    private void closeLogFile(File logFile) {
        try {
            if (mCSVWriter != null) {
                mCSVWriter.close();
            }
        } catch (IOException e) {
            LogWriter.e("DMC", CNAME + "closeLogFile, " + LogWriter.getStackTraceString(e));
        }
        mCSVWriter = null;

        if (logFile != null && logFile.exists() && mDMCService.mExecutorService != null) {
            mDMCService.mExecutorService.execute(new LogUploadMsg(mDMCService, logFile));
        }
    }

    @Override
    public void run() {
        String cname = CNAME + "run, ";
        LogWriter.d("DMC", cname + "Start");
        File logFile = null;

        try {
            int intervalSec = Math.max(1, Setting.IS_LOGGING_TIME_SET[Setting.LOGGING_TIME_SET.RF_TIME_SEC.ordinal()]);
            long maxAgeMs = Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.TIME_MINUTE.ordinal()] * 60_000L;
            long maxBytes = Setting.IS_LOG_UPLOAD_SET[Setting.LOG_UPLOAD_SET.SIZE_KB.ordinal()] * 1024L;

            logFile = openLogFile();
            long openedAt = System.currentTimeMillis();

            while (!mStop) {
                onLogWrite(mGps, mNetwork, mFuse);
                mCSVWriter.flush();

                // A limit of 0 never rotates the file.
                if ((maxAgeMs > 0 && System.currentTimeMillis() - openedAt >= maxAgeMs)
                        || (maxBytes > 0 && logFile.length() >= maxBytes)) {
                    closeLogFile(logFile);
                    logFile = openLogFile();
                    openedAt = System.currentTimeMillis();
                }

                Thread.sleep(intervalSec * 1000L);
            }
        } catch (InterruptedException e) {
            LogWriter.d("DMC", cname + "Interrupted");
        } catch (Exception e) {
            LogWriter.e("DMC", cname + LogWriter.getStackTraceString(e));
        } finally {
            closeLogFile(logFile);
            synchronized (CollectorThread.class) {
                if (mInstance == this) {
                    mInstance = null;
                }
            }
            LogWriter.d("DMC", cname + "End");
        }
    }
}
