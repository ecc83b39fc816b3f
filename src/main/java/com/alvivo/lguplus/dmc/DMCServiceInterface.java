/*
 * Binder object returned to bound clients. The constructor queues Setting_LoadMsg when no
 * collector instance exists. setGPSInfo passes a fix to the collector unless the model is marked
 * stopped, and always returns true. lastUpload closes the collector before queuing a final
 * LogUploadMsg, and any failure there is only logged.
 */
package com.alvivo.lguplus.dmc;

import android.os.RemoteException;

import jalmelio.LogWriter;

public class DMCServiceInterface extends IDMCServiceInterface.Stub {
    private final static String CNAME = "DMCServiceInterface.";
    public DMCService mDMCService = null;

    public DMCServiceInterface(DMCService dmcService) {
        mDMCService = dmcService;

        if(CollectorThread.getInstance() == null) {
            mDMCService.mExecutorService.execute(new Setting_LoadMsg(mDMCService));
        }
    }

    @Override
    public boolean setGPSInfo(double latitude, double longitude) throws RemoteException {
        if(CollectorThread.getInstance() != null && Setting.IS_STOP_MODEL == false) {
            CollectorThread.getInstance().onGPSInfo("gps", latitude, longitude);
        }

        return true;
    }


    @Override
    public void lastUpload() {
        try {
            CollectorThread.close();

            mDMCService.mExecutorService.execute(new LogUploadMsg(mDMCService, null));
        } catch (Exception e) {
            LogWriter.e("DMC", CNAME + "lastUpload, " + LogWriter.getStackTraceString(e));
        }
    }
}
