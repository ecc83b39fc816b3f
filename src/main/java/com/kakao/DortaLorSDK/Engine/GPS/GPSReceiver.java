package com.kakao.DortaLorSDK.Engine.GPS;

/** Receives each position fix that {@link KNGPSManager} hands out. */
public interface GPSReceiver {
    void receiveGPS(KNGPSData gpsData);
}
