package com.kakao.DortaLorSDK.Engine.GPS;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.kakao.DortaLorSDK.Data.Interface.KNGPSSettingStatusListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.geo3.CoordinateConverter;
import app.location6.PointD;

/**
 * Gets position fixes from the device's GPS, turns them into KATEC {@link KNGPSData} and hands
 * each one to every registered {@link GPSReceiver}. The last fix stays in {@link #lastGpsData}.
 */
public class KNGPSManager implements LocationListener {
    private static final int AVR_ERROR_COUNT = 10;

    /** The last fix; before the first one it holds the default position, marked not valid. */
    public KNGPSData lastGpsData = new KNGPSData();

    private final Context context;
    private final LocationManager locationManager;
    private final List<GPSReceiver> receivers = new ArrayList<>();
    private final int[] recentErrors = new int[AVR_ERROR_COUNT];
    private int recentErrorCnt;
    private boolean updating;
    private boolean firstFix;
    private KNGPSSettingStatusListener settingStatusListener;

    public KNGPSManager(Context context) {
        this.context = context;
        this.locationManager = context != null ? (LocationManager) context.getSystemService(Context.LOCATION_SERVICE) : null;
    }

    public synchronized void requestUpdate(GPSReceiver receiver) {
        if (receiver != null && !receivers.contains(receiver)) receivers.add(receiver);
        startUpdate();
    }

    public synchronized void stopUpdate(GPSReceiver receiver) {
        receivers.remove(receiver);
        if (receivers.isEmpty()) stopUpdate();
    }

    /** Stops the device updates; registered receivers hear nothing until the next request. */
    public synchronized void stopUpdate() {
        if (updating && locationManager != null) locationManager.removeUpdates(this);
        updating = false;
    }

    public boolean GPSAvailable() {
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void setGPSSettingStatus(KNGPSSettingStatusListener listener) {
        this.settingStatusListener = listener;
    }

    /** Tells the setting listener whether GPS is switched on. */
    public void requestGpsStatus() {
        KNGPSSettingStatusListener listener = settingStatusListener;
        if (listener == null) return;
        int code = GPSAvailable() ? CommonStatusCodes.SUCCESS : CommonStatusCodes.RESOLUTION_REQUIRED;
        listener.GPSSettingStatus(new Status(code));
    }

    /** Marks that the next fix is the first one after guidance starts. */
    public void checkFirstFixGps() {
        firstFix = true;
    }

    public boolean isFirstFix() {
        return firstFix;
    }

    /** The mean position error, in metres, of the last fixes. */
    public synchronized int getAvrError() {
        if (recentErrorCnt == 0) return 0;
        int n = Math.min(recentErrorCnt, AVR_ERROR_COUNT);
        int sum = 0;
        for (int i = 0; i < n; i++) sum += recentErrors[i];
        return sum / n;
    }

    private void startUpdate() {
        if (updating || locationManager == null || context == null) return;
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, this, Looper.getMainLooper());
            updating = true;
        } catch (IllegalArgumentException | SecurityException e) {
            updating = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        KNGPSData data = new KNGPSData();
        PointD katec = CoordinateConverter.INSTANCE.WGS84ToKATEC(location.getLongitude(), location.getLatitude());
        data.valid = true;
        data.pos = new android.graphics.Point((int) katec.getX(), (int) katec.getY());
        data.posError = location.hasAccuracy() ? (int) location.getAccuracy() : Integer.MAX_VALUE;
        data.posTrust = location.hasAccuracy();
        data.speed = location.hasSpeed() ? (int) (location.getSpeed() * 3.6f) : -1;
        data.speedTrust = location.hasSpeed();
        data.angle = location.hasBearing() ? (int) location.getBearing() : -1;
        data.angleTrust = location.hasBearing();
        data.altitude = location.hasAltitude() ? (int) location.getAltitude() : -1;
        data.date = Calendar.getInstance(Locale.KOREA);
        data.date.setTimeInMillis(location.getTime());

        List<GPSReceiver> copy;
        synchronized (this) {
            if (data.posTrust) {
                recentErrors[recentErrorCnt % AVR_ERROR_COUNT] = data.posError;
                recentErrorCnt++;
            }
            lastGpsData = data;
            firstFix = false;
            copy = new ArrayList<>(receivers);
        }
        for (GPSReceiver receiver : copy) receiver.receiveGPS(new KNGPSData(data));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
