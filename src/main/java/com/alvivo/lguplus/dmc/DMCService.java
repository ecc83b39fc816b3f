/*
 * Android service that sets up logging and device info on start and gives bound clients a binder
 * for GPS input and the final upload. onStartCommand builds the paths, the DeviceInfo and
 * LogWriter instances, the upload message state and a cached thread pool. onBind creates one
 * DMCServiceInterface on first use, and its constructor submits work to that pool, so a start
 * command must come before the first bind. onDestroy closes the battery receiver, the collector,
 * uploads and the log writer, then clears the binder and the static instance.
 */
package com.alvivo.lguplus.dmc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import jalmelio.LogPaths;
import jalmelio.LogWriter;

import device.info.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DMCService extends Service {
    private final static String CNAME = "DMCService.";

    public static final String   PATH            = "PATH";
    public static final String   SERVER          = "SERVER";
    public static final String   SLOT_INDEX      = "SLOT_INDEX";


    private DMCServiceInterface mDMCServiceInterface = null;
    public ExecutorService mExecutorService = null;

    /**
     * Static handle to the running service, set in onCreate and cleared in onDestroy.
     */
    public static DMCService mInstance;

    @Override
    public IBinder onBind(Intent intent) {
        LogWriter.d("DMC", CNAME + "onBind");

        if(mDMCServiceInterface == null) mDMCServiceInterface = new DMCServiceInterface(this);

        return mDMCServiceInterface;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mInstance = this;
    }

    @Override
    public void onDestroy() {
        LogWriter.d("DMC", CNAME + "onDestroy");

        BatteryReceiver.close(this);
        CollectorThread.close();
        LogUploadMsg.close();

        LogWriter.close();
        mDMCServiceInterface = null;
        mInstance = null;

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            String  path        = intent.getStringExtra(PATH);
            // -1 marks a missing slot index extra.
            int     slot_index  = intent.getIntExtra(SLOT_INDEX, -1);
            String  server      = intent.getStringExtra(SERVER);

            // The LogPaths object is not kept; it is built only for its constructor's effect.
            new LogPaths(this, path, server, slot_index);

            DeviceInfo.createInstance(this);
            LogWriter.createInstance(this);
            LogWriter.d("DMC", CNAME + "onStartCommand, Start, PATH: " + path + ", SLOT_INDEX: " +  slot_index + ", v1.2.4.17");

            LogUploadMsg.init();

            DeviceInfo.getInstance().reflectMethod();

            // Created once and reused by later start commands.
            if (mExecutorService == null) mExecutorService = Executors.newCachedThreadPool();
        } catch (Exception e) {
            LogWriter.e("DMC", CNAME + "onStartCommand, " + LogWriter.getStackTraceString(e));
        } finally {
            LogWriter.d("DMC", CNAME + "onStartCommand, End");
        }

        // The system will not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Callback hooks with empty bodies.
     */
    public void onGPSIntervalTime(String provider, int time) {}
    public void onUploadSuccess(String response_code, long upload_time) {}
    public void onUploadFailure(String response_code) {}

}
