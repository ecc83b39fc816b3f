package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.kakao.DortaLorSDK.Data.Data.KNYugo;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNMapMatching;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;

import java.util.ArrayList;

/**
 * What route guidance shows after each fix: the matched position, the next turns and their
 * distances, lane and junction views, highway and section data, and the time and distance left.
 */
public class GuideInfo {
    public KNGPSData gpsData;
    public KNGPSData matchedGpsData;
    public KNMapMatching.KNMapMatchingSt mapMatchingSt;
    public KNDGuidanceManager.KNDGuidanceMapScale mapScaleIdx;
    public int routeIdx;
    public int distFromS;
    public boolean isHighway;
    public boolean isTunnel;

    public String startName;
    public String goalName;
    public String roadName;

    public int curRgType;
    public int curRgDist;
    public int nextRgType;
    public int nextRgDist;
    public String rgName;
    public String firstRgName;
    public String secondRgName;

    public Bitmap jcImg;
    public int jcCode = -1;
    public ArrayList<Integer> laneInfo;
    public int laneInfoDist;

    public ArrayList<Bundle> hiwayRg;
    public Bundle safetyRg;
    public Bundle multiRouteInfo;
    public int guganDist;
    public int guganTime;
    public ArrayList<KNYugo> yugoinfo;

    public int remainDist_primary;
    public int remainTime_primary;
    public int remainDist_secondray;
    public int remainTime_secondary;
}
