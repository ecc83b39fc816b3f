package com.kakao.DortaLorSDK.Engine.DGuidance.reference;

import com.kakao.DortaLorSDK.Data.Data.KNCheckinAd;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.KNSdkInstance;

/**
 * The record of one guided trip. Each route driven (the first one and every reroute) stages its
 * driven time, distance and toll with setTempDatas; addTempDatas adds them to the trip totals.
 */
public class GuideFinishInfo {
    public KNRGRPContainer.KNRGRPContainerReqOrigin reqOrigin;
    public KNNaviProperty.KNNaviRPOption rpOption;
    public String transId;
    public String beehiveId;
    public KNPOI start;
    public KNPOI goal;
    public KNCheckinAd checkinAd;
    public String s_word;
    public int c_code;

    public int initialPredictedTime;
    public int initialPredictedDist;
    public long startDataUsage;

    /** 예상 시간, 거리 (driven routes, as planned) */
    public int predictedTime;
    public int predictedDist;
    /** 주행 거리 */
    public int elapsedDist;
    /** 통행료 */
    public int totalTollFare;

    public int retry_cnt;
    public int planb_cnt;
    public int via_cnt;
    public int breakAwayCnt;

    private int elapsedTime;
    private int tempTime;
    private int tempDist;
    private int tempPredictedDist;
    private int tempTollFare;

    /** Stages the part of the current route driven so far: time, distance, planned distance, toll. */
    public void setTempDatas(int time, int dist, int predictedDist, int tollFare) {
        this.tempTime = time;
        this.tempDist = dist;
        this.tempPredictedDist = predictedDist;
        this.tempTollFare = tollFare;
    }

    /** Adds the staged values to the totals and clears them, so each is counted once. */
    public void addTempDatas() {
        elapsedTime += tempTime;
        predictedTime += tempTime;
        elapsedDist += tempDist;
        predictedDist += tempPredictedDist;
        totalTollFare += tempTollFare;
        tempTime = 0;
        tempDist = 0;
        tempPredictedDist = 0;
        tempTollFare = 0;
    }

    /** Driven time, in seconds. */
    public int getElapsedTime() {
        return elapsedTime;
    }

    /** Bytes sent and received since the trip started. */
    public long getDataUsage() {
        return KNSdkInstance.getInstance().getKNTrafficStats().curUsage() - startDataUsage;
    }
}
