package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.LaneResult;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.Link;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.MultiRouteSection;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.RG;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.RG_JCView;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.SafetyRG;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.SoundRG;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundReceiverItem;

import java.util.ArrayList;

/*
 * Stand-in for the old SDK's route-guidance route packet (RGRP). The server's binary route format
 * is not in the tree, so a packet is kept as given and yields an empty route: no links, no
 * guidance points. The members are the ones the guidance code reads.
 */
public class KNRGRP implements Parcelable {

    public enum KNRGRPJoinResult {
        KNRGRPJoinResult_SameRoute,
        KNRGRPJoinResult_CantFindJoinPos
    }

    public enum KNRGImgType {
        KNRGImgType_HWDay(0),
        KNRGImgType_HWNight(1),
        KNRGImgType_TGLane(2);

        private final int value;

        KNRGImgType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public byte[] data;
    public KNConfiguration.KNConfigurationCarType carType;

    public int version = -1;
    public String drKey;
    public int totalDist;
    public int totalTime;
    public int totalCost;

    /** Route polyline, and the distance from the start at each of its points. */
    public Point[] routePoly = new Point[0];
    public int[] routeDist = new int[0];

    public int linkCnt;
    public Link[] links = new Link[0];
    public int rgCnt;
    public RG[] rgs = new RG[0];
    public int safetyRgCnt;
    public SafetyRG[] safetyRgs = new SafetyRG[0];
    public int soundRgCnt;
    public SoundRG[] soundRgs = new SoundRG[0];

    public String[] nameStrings = new String[0];
    public int[] nameStringVersionsForMan = new int[0];
    public int[] nameStringVersionsForWoman = new int[0];

    public MultiRouteSection multiRouteSection;
    public Object aPosInfo;
    public int trr_to_home_cnt;
    public boolean mark_To_Detect_Prep_Turn;
    public int nearestLinkForRd;
    public int nearestDistForRd;
    public int nearestRgIdx;

    public KNRGRP(byte[] data, KNConfiguration.KNConfigurationCarType carType) {
        this.data = data;
        this.carType = carType;
    }

    /** Turn images are indexed by the guidance type itself. */
    public static int GetRgImgIdxWithRgType(int rgType) {
        return rgType;
    }

    public void makeSndData() {
    }

    public void createMultiRouteSection() {
        multiRouteSection = new MultiRouteSection();
    }

    /**
     * Joins the route driven before onto this one. Without link data no join position can be
     * found.
     */
    public KNRGRPJoinResult joinOldRGRP(KNRGRP old, int secIdx) {
        if (old != null) aPosInfo = old.aPosInfo;
        return KNRGRPJoinResult.KNRGRPJoinResult_CantFindJoinPos;
    }

    private String name(int idx) {
        return idx >= 0 && idx < nameStrings.length ? nameStrings[idx] : null;
    }

    private boolean validLink(int linkIdx) {
        return linkIdx >= 0 && linkIdx < linkCnt && linkIdx < links.length;
    }

    private boolean validRg(int rgIdx) {
        return rgIdx >= 0 && rgIdx < rgCnt && rgIdx < rgs.length;
    }

    public Point getPosWithDistFromS(int distFromS) {
        for (int i = 0; i < routePoly.length && i < routeDist.length; i++) {
            if (routeDist[i] >= distFromS) return routePoly[i];
        }
        return routePoly.length > 0 ? routePoly[routePoly.length - 1] : null;
    }

    public int rgDistFromSWithRgIdx(int rgIdx) {
        if (!validRg(rgIdx) || !validLink(rgs[rgIdx].linkIdx)) return totalDist;
        int polyIdx = links[rgs[rgIdx].linkIdx].startIdx;
        return polyIdx < routeDist.length ? routeDist[polyIdx] : totalDist;
    }

    public int rgIdxWithDistFromS(int distFromS, int fromRgIdx) {
        int rgIdx = Math.max(fromRgIdx, 0);
        while (rgIdx + 1 < rgCnt && rgDistFromSWithRgIdx(rgIdx + 1) <= distFromS) rgIdx++;
        return rgIdx;
    }

    /** The first guidance point at or after rgIdx that is a turn. */
    public int turnIdxAfterIdx(int rgIdx) {
        for (int i = Math.max(rgIdx, 0); i < rgCnt && i < rgs.length; i++) {
            if (rgs[i].rgType != 0) return i;
        }
        return Math.max(rgCnt - 1, 0);
    }

    public int linkIdxAfterDist(int distFromS, int rgIdx) {
        int start = validRg(rgIdx) ? rgs[rgIdx].linkIdx : 0;
        for (int i = Math.max(start, 0); i < linkCnt && i < links.length; i++) {
            if (links[i].endIdx < routeDist.length && routeDist[links[i].endIdx] >= distFromS) return i;
        }
        return Math.max(linkCnt - 1, 0);
    }

    public int remainTimeWithLinkIdx(int linkIdx, int distFromS) {
        int time = 0;
        for (int i = Math.max(linkIdx, 0); i < linkCnt && i < links.length; i++) time += links[i].travelTime;
        return time;
    }

    public int getSectionTimeFromLinkIdx(int fromLinkIdx, int toLinkIdx) {
        int time = 0;
        for (int i = Math.max(fromLinkIdx, 0); i <= toLinkIdx && i < links.length; i++) time += links[i].travelTime;
        return time;
    }

    /** Tolls are not part of the links here, so a section costs nothing. */
    public int getSectionCostFromLinkIdx(int fromLinkIdx, int toLinkIdx) {
        return 0;
    }

    public int tollFareBeforeRgIdx(int rgIdx) {
        return 0;
    }

    public int getRgCodeWithLinkIdx(int linkIdx) {
        for (int i = 0; i < rgCnt && i < rgs.length; i++) {
            if (rgs[i].linkIdx >= linkIdx) return rgs[i].rgType;
        }
        return 0;
    }

    public int getFacilityTypeWithLinkIdx(int linkIdx) {
        return validLink(linkIdx) ? links[linkIdx].facilityType : 0;
    }

    /** Traffic state in the ones, speed in the tens. */
    public int trafficStAndSpdFromLinkIdx(int fromLinkIdx, int linkIdx) {
        return validLink(linkIdx) ? links[linkIdx].trafficSpd * 10 + links[linkIdx].trafficSt : 0;
    }

    public String roadNameWithLinkIdx(int linkIdx) {
        return validLink(linkIdx) ? name(links[linkIdx].roadNameIdx) : null;
    }

    public String roadNameWithRgIdx(int rgIdx) {
        return validRg(rgIdx) ? name(rgs[rgIdx].roadNameIdx) : null;
    }

    public String nodeNameWithRgIdx(int rgIdx) {
        return validRg(rgIdx) ? name(rgs[rgIdx].nodeNameIdx) : null;
    }

    public String facilityNameWithRgIdx(int rgIdx) {
        return validRg(rgIdx) && validLink(rgs[rgIdx].linkIdx) ? name(links[rgs[rgIdx].linkIdx].facilityNameIdx) : null;
    }

    public String firstDirNameWithRgIdx(int rgIdx) {
        return dirName(rgIdx, 0);
    }

    public String secondDirNameWithRgIdx(int rgIdx) {
        return dirName(rgIdx, 1);
    }

    private String dirName(int rgIdx, int which) {
        if (!validRg(rgIdx) || !validLink(rgs[rgIdx].linkIdx)) return null;
        Link link = links[rgs[rgIdx].linkIdx];
        if (link.directionName == null || link.directionName.idxs == null || link.directionName.idxs.length <= which) return null;
        return name(link.directionName.idxs[which]);
    }

    /** The first lane guidance from linkIdx up to the guidance point's link, with the distance to it. */
    public LaneResult laneWithLinkIdx(int linkIdx, int distFromS, int rgLinkIdx, int maxDist) {
        LaneResult result = new LaneResult();
        for (int i = Math.max(linkIdx, 0); i <= rgLinkIdx && validLink(i); i++) {
            if (links[i].lane != null && links[i].startIdx < routeDist.length) {
                result.lane = links[i].lane;
                result.remainDistToLane = routeDist[links[i].startIdx] - distFromS;
                break;
            }
        }
        return result;
    }

    public SafetyRG safetyRGWithDistFromS(int distFromS) {
        for (int i = 0; i < safetyRgCnt && i < safetyRgs.length; i++) {
            if (safetyRgs[i].distFromS >= distFromS) return safetyRgs[i];
        }
        return null;
    }

    public RG_JCView JCViewWithRGIdx(int rgIdx, int distFromS, int nextRgIdx) {
        return validRg(nextRgIdx) ? rgs[nextRgIdx].jcView : null;
    }

    /** Highway guidance points ahead; none without highway data. */
    public ArrayList<Bundle> HWRGWithRGIdx(int rgIdx, int linkIdx, int distFromS) {
        return new ArrayList<>();
    }

    public boolean isNearAtSA(Point pos) {
        return false;
    }

    public int getNearestLinkWithMatchingPoints(KNGPSData gpsData, int[] dist) {
        return nearestLinkForRd;
    }

    public KNSoundReceiverItem getSndDataWithSndRgIdx(int sndRgIdx, ArrayList<String> dirSndPaths) {
        return null;
    }

    protected KNRGRP(Parcel in) {
        data = in.createByteArray();
        int type = in.readInt();
        carType = type < 0 ? null : KNConfiguration.KNConfigurationCarType.values()[type];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(carType == null ? -1 : carType.ordinal());
    }

    public static final Creator<KNRGRP> CREATOR = new Creator<KNRGRP>() {
        @Override
        public KNRGRP createFromParcel(Parcel in) {
            return new KNRGRP(in);
        }

        @Override
        public KNRGRP[] newArray(int size) {
            return new KNRGRP[size];
        }
    };
}
