package com.kakao.DortaLorSDK.Engine.DGuidance;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;

import java.util.ArrayList;

/*
 * Stand-in for the old SDK's GPS trace uploader (its server interface is not in the tree): it keeps
 * the valid fixes of the current guidance transaction and sends nothing.
 */
public class GpsUploader {
    public String transId;
    public final ArrayList<KNGPSData> log = new ArrayList<>();

    public void startWithTransId(String transId) {
        this.transId = transId;
        log.clear();
    }

    public void stop() {
        transId = null;
        log.clear();
    }

    public void logging(KNGPSData gps) {
        if (gps != null && gps.valid) log.add(new KNGPSData(gps));
    }
}
