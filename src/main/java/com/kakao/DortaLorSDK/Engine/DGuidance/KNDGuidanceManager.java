/*
 * Runs turn-by-turn guidance for one trip at a time from a lazily created singleton.
 * startGuideWithRGRPContainer() resets the per-trip state, sends the first check-in, subscribes to
 * GPS and forces a first update; stopGuideWithCheckSt() sends the closing check-in and releases it
 * again. Each GPS sample goes through receiveGPS() into the synchronized updateGuide(), which
 * map-matches through the shared rgrpContainer, refreshes the shared guideInfo, plays due voice
 * guidance, prefetches resources and hands guideInfo to the receiver. Breakaway, manual, waypoint,
 * alternate-option and server-suggested dynamic reroutes re-enter updateGuide() or re-arm the
 * delayed dynamic check on msgHandler when they succeed.
 */
package com.kakao.DortaLorSDK.Engine.DGuidance;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Interface.KNDGuideReceiver;
import com.kakao.DortaLorSDK.Data.Interface.ReRouteListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideFinishInfo;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideInfo;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.KNRouteChangeLog;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.LaneResult;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.Link;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.Link_DirectionName;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.Link_Lane;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.RG_Image;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.RG_JCView;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.SafetyRG;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.SoundRG;
import com.kakao.DortaLorSDK.Engine.GPS.GPSReceiver;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.GPS.KNGPSManager;
import com.kakao.DortaLorSDK.Engine.Network.NetworkRequester;
import com.kakao.DortaLorSDK.Engine.Network.NetworkResponseListener;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundManager;
import com.kakao.DortaLorSDK.Engine.SoundManager.KNSoundReceiverItem;
import com.kakao.DortaLorSDK.Engine.SoundManager.SoundListener;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.KNSdkInstance;
import com.kakao.DortaLorSDK.Util.DebugUtils;
import com.kakao.DortaLorSDK.Util.FileUtils;
import com.kakao.DortaLorSDK.Util.KNGeometry;
import com.kakao.DortaLorSDK.Util.MBR;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GPSReceiver because startGuideWithRGRPContainer() registers this object with the GPS
 * manager through requestUpdate(this). Implements SoundListener because every sound item queued
 * here gets setOnListener(this), so receiveSound() can resume pending guidance when playback
 * reports back.
 */
public class KNDGuidanceManager implements GPSReceiver, SoundListener {
    /**
     * volatile, so the double-checked locking in getInstance() publishes a fully constructed
     * manager to other threads.
     */
    private static volatile KNDGuidanceManager instance = null;

    /**
     * Set at the start of a trip and cleared as the last step of stopGuideWithCheckSt(). It gates
     * stopGuideWithCheckSt(), receiveSound() and the foreground refresh in setInBackground().
     */
    public boolean nowGuiding;
    /**
     * Trip start time from the default Calendar. The arrival branch clears it when a sound ad
     * exists, so the closing ad in stopGuideWithCheckSt(), which needs a non-null value, does not
     * play a second time.
     */
    private Calendar startedAt;

    /**
     * Every callback site null-checks this, so guidance keeps running with no listener.
     * stopGuideWithCheckSt() clears it.
     */
    public KNDGuideReceiver receiver;
    /**
     * Holds the primary and secondary routes and their map-matching results. It is null outside a
     * trip, which the public entry points check before they touch it.
     */
    public KNRGRPContainer rgrpContainer;
    /**
     * These helpers are created on the first trip and reused. Each trip restarts them with its
     * transId, and stopGuideWithCheckSt() stops and drops them.
     */
    public KNTrafficUploader trafficUploader;
    public GpsUploader gpsUploader;
    public RouteDetector reDetector;
    /**
     * Built new for each trip and changed in place on every update. The same object is handed to
     * the receiver each time, and it is null again after stop.
     */
    public GuideInfo guideInfo;
    /**
     * Per-trip counters and temporary segment data for the check-in report. A new one is made at
     * start, and stop leaves it in place.
     */
    public GuideFinishInfo finishInfo;
    /**
     * Moves from Init to Start once 100 m have been driven. stopGuideWithCheckSt() then sets a
     * finishing state, and reportCheckIn() turns any finishing state into CheckInFinished.
     */
    public KNDGuidanceManager.KNDGuidanceCheckInSt checkInSt;
    /**
     * The arrival branch sets EndGuide. That forces the receiver push even in the background,
     * stops askDynamicRoute() and makes dynamic-route responses be ignored.
     */
    public KNDGuidanceManager.KNDGuidanceState state;
    /**
     * Cursor into primary.soundRgs where the next playDueGuidance() scan begins. It is reset to 0
     * whenever the primary route changes, because the index belongs to the old route's array.
     */
    public int sndRgIdx;
    /**
     * The safety point returned on the previous update. It is compared by reference, so the
     * guideInfo bundle is rebuilt only when a different point becomes nearest.
     */
    public SafetyRG safetyRg;
    /**
     * Marks when the code 1096 timer began; guganTime keeps the whole-second budget fixed at that
     * moment.
     */
    public Calendar guganStartDate;
    public int guganTime;
    public int guganDist;
    /**
     * The last lane object. A reference change rebuilds the lane code list; otherwise only the
     * remaining distance is refreshed.
     */
    public Link_Lane laneInfo;
    /**
     * Bundle for the multi-route overlay. It is built once per approach to a split section and
     * dropped after about 20 s or when the car leaves the window.
     */
    public Bundle multiRouteInfo;
    /**
     * Set when the overlay is first shown. While it stays set near the split, the bundle is not
     * rebuilt after it expires, so the overlay appears only once per approach.
     */
    public Calendar multiRouteShowingTime;
    /**
     * The junction image now shown, compared by reference with the one chosen for this update so
     * the image is loaded from the cache only when it changes.
     */
    public RG_Image curJcImg;
    /**
     * Chooses imgNight over imgDay, both for the displayed junction image and for the prefetch in
     * prefetchJcImages().
     */
    public boolean isNight;
    /**
     * autoReRoute() needs this to be true. Start and every successful reroute set it to false.
     */
    public boolean readyForDynamic;
    /**
     * Raised before each server-suggested route change. The success handlers map it to the delay
     * before the next dynamic check.
     */
    public int dynamicRetryCnt;
    /**
     * Recomputed from false on each update. Only the normal-driving branch can set it, and while
     * it is true autoReRoute() does nothing.
     */
    public boolean inMultiRoute;
    /**
     * Smoothed speed seeded by receiveGPS(). It is -1 until the first non-negative sample, and it
     * scales the ad margin in playDueGuidance().
     */
    private int averageSpeed;
    /**
     * Set once more than 100 m have been driven along the route. The closing analytics event
     * reports it as Y or N.
     */
    public boolean driveOver100;

    /**
     * Created lazily at the first start and kept across trips. Prefetch requests and cached-path
     * lookups go through it, and both are skipped while it is null.
     */
    public KNCacheResourceManager cacheManager = null;
    /**
     * Trip-wide change log. Each update refreshes it with Selected_MultiRoute data, but its
     * request only goes out when a route change is detected or a reroute succeeds.
     */
    public KNRouteChangeLog routeChangeLog;
    /**
     * While this is true, updates still run, but guideInfo reaches the receiver only after
     * arrival. setInBackground(false) pushes the withheld state at once.
     */
    public boolean inBackground = false;

    /**
     * Message 2000 repeats the over-speed warning, 3000 is only cleared by
     * removePendingMessage3000(), and 4000 runs the dynamic reroute check. The no-argument Handler
     * binds to the looper of the thread that constructs the manager.
     */
    Handler msgHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 2000:
                    KNDGuidanceManager.this.repeatOverSpeedWarning();
                    break;
                case 3000:
                    KNDGuidanceManager.this.removePendingMessage3000();
                    break;
                case 4000:
                    KNDGuidanceManager.this.checkDynamicReroute();
            }

        }
    };

    /**
     * Double-checked locking: the unsynchronized first test avoids taking the class lock once the
     * instance exists, and the second test inside the lock stops two threads from each creating
     * one.
     */
    public static KNDGuidanceManager getInstance() {
        if(instance == null) {
            synchronized(KNDGuidanceManager.class) {
                if(instance == null) {
                    instance = new KNDGuidanceManager();
                }
            }
        }

        return instance;
    }

    /**
     * Only drops the static reference. None of the stop steps of stopGuideWithCheckSt() run here,
     * so a manager still guiding keeps whatever registrations it made.
     */
    public static void releaseInstance() {
        if(instance != null) {
            synchronized(KNDGuidanceManager.class) {
                instance = null;
            }

        }
    }

    /**
     * All per-trip state is assigned in startGuideWithRGRPContainer(); until then the fields hold
     * Java defaults and cacheManager is null.
     */
    public KNDGuidanceManager() {
    }

    /**
     * Runs one guidance step. When matching reports no change and force is false, only the traffic
     * uploader and the receiver push at the end run. It is synchronized on this, the same monitor
     * as receiveSound(), so sound-driven guidance never interleaves with an update.
     */
    private synchronized void updateGuide(KNGPSData gps, boolean force) {
        // Matching updates the container's state, so the primary and secondary routes and
        // matchings are read after the call and reflect any route switch it made.
        KNRGRPContainer.KNRGRPContainerMatchingResult result = this.rgrpContainer.doMapMatchingWithGps(gps);
        KNRGRP primary = this.rgrpContainer.rgrpPrimary;
        KNMapMatching curPos = this.rgrpContainer.mapMatchingPrimary;
        KNRGRP secondary = this.rgrpContainer.rgrpSecondary;
        KNMapMatching secondpos = this.rgrpContainer.mapMatchingSecondary;
        this.inMultiRoute = false;
        // Refreshes the trip log's data on every update; its request is sent only when the route
        // changes below.
        if(this.routeChangeLog != null) {
            this.routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Selected_MultiRoute, this.rgrpContainer, this.finishInfo);
        }

        if(result != KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_MatchingUnChanged || force) {
            // getValue() ordering makes this catch RouteChanged and every result ranked above it,
            // RouteSelected included.
            if(result.getValue() >= KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_RouteChanged.getValue()) {
                this.sndRgIdx = 0;
                if(this.finishInfo != null) {
                    ++this.finishInfo.planb_cnt;
                    if(this.routeChangeLog != null) {
                        // planb_cnt and the change log are updated only when finishInfo exists, so
                        // a container update outside a trip leaves the counters alone.
                        this.routeChangeLog.reqRouteChangeLog(this.rgrpContainer);
                    }
                }

                if(this.trafficUploader != null) {
                    // false here against true at trip start tells the uploader that this is a
                    // restart on a new primary within the same trip.
                    this.trafficUploader.startWithTransId(this.rgrpContainer.transId, primary, false);
                }

                if(this.receiver != null) {
                    this.receiver.routeChanged(this.rgrpContainer.routeInfo);
                }

                // Selecting another route triggers an immediate server check for a dynamic route
                // rather than waiting for the timer.
                if(result == KNRGRPContainer.KNRGRPContainerMatchingResult.KNRGRPContainerMatchingResult_RouteSelected) {
                    this.checkDynamicReroute();
                }
            }

            if(this.reDetector != null) {
                this.reDetector.detectRouteErrorWithRgrp(primary, curPos);
            }

            if(this.gpsUploader != null) {
                this.gpsUploader.logging(gps);
            }

            // These fields are copied whatever the matching state is, so the receiver always sees
            // the latest position even in states that skip the rest of the update.
            this.guideInfo.gpsData = curPos.gpsData;
            this.guideInfo.matchedGpsData = curPos.matchedGpsData;
            this.guideInfo.routeIdx = curPos.polyIdx;
            this.guideInfo.distFromS = curPos.distFromS;
            this.guideInfo.isHighway = curPos.isHighway;
            // mapMatchingPrimary is the same object as curPos. Its state picks which block
            // refreshes guideInfo.
            switch(this.rgrpContainer.mapMatchingPrimary.matchingSt) {
            case KNMapMatchingSt_Init:
                // With no GPS sample the empty string replaces startName, because only a null
                // geocoder result keeps the old name.
                String startAddress = "";
                if(gps != null) {
                    startAddress = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(gps.pos, null);
                }

                this.guideInfo.curRgType = primary.rgs[0].rgType;
                // Before the route has been matched, curRgDist is the straight-line distance from
                // the matched position to the first route point.
                this.guideInfo.curRgDist = KNGeometry.GetDistPtToPt1(this.guideInfo.matchedGpsData.pos, primary.routePoly[0]);
                this.guideInfo.nextRgType = primary.rgs[1].rgType;
                // Adding 5 before dividing by 10 rounds to the nearest 10 m. For example, a
                // curRgDist of 37 with guidance point 1 at 1234 m and distFromS 0 gives 37 + (1239
                // / 10) * 10 = 1267.
                this.guideInfo.nextRgDist = this.guideInfo.curRgDist + (primary.rgDistFromSWithRgIdx(1) - curPos.distFromS + 5) / 10 * 10;
                this.guideInfo.rgName = "출발지";
                this.guideInfo.startName = startAddress == null?this.guideInfo.startName:startAddress;
                this.guideInfo.goalName = this.rgrpContainer.routeInfo.goal.name;
                this.guideInfo.roadName = null;
                // Nothing has been driven yet, so the remaining values are the route totals. The
                // secondary remaining fields are filled only in this branch.
                this.guideInfo.remainDist_primary = primary.totalDist;
                this.guideInfo.remainTime_primary = primary.totalTime;
                if(secondary != null) {
                    this.guideInfo.remainDist_secondray = secondary.totalDist;
                    this.guideInfo.remainTime_secondary = secondary.totalTime;
                }
                break;
            case KNMapMatchingSt_Breakaway:
            case KNMapMatchingSt_Breakawayed:
                Point destPos = curPos.matchedGpsData.pos;
                // A breakaway is acted on only when the matched position is valid, more than 50 m
                // from the goal, not at a spot where primary.isNearAtSA() holds, and when
                // rgrpContainer.routeRequested is not set.
                if(KNGeometry.GetDistPtToPt1(destPos, this.rgrpContainer.routeInfo.goal.pos) > 50 && curPos.matchedGpsData.valid && !primary.isNearAtSA(destPos) && !this.rgrpContainer.routeRequested) {
                    KNSoundReceiverItem breakawaySnd = new KNSoundReceiverItem();
                    breakawaySnd.setOnListener(this);
                    breakawaySnd.addSound(4);
                    // (int)(Math.random() * 2) is 0 or 1, so the second sound is 902 or 10902.
                    breakawaySnd.addSound((int)(Math.random() * 2.0D) * 10000 + 902);
                    KNSdkInstance.getInstance().getKNSoundManager().play(breakawaySnd);
                    this.finishInfo.breakAwayCnt++;
                    // Arguments in order: elapsed time (total minus remaining), distFromS passed
                    // twice, and the toll before the current guidance point. They are captured
                    // from the old route before the reroute request replaces it, and
                    // addTempDatas() runs right after the request is made.
                    this.finishInfo.setTempDatas(this.rgrpContainer.rgrpPrimary.totalTime - this.rgrpContainer.rgrpPrimary.remainTimeWithLinkIdx(this.rgrpContainer.mapMatchingPrimary.linkIdx, this.rgrpContainer.mapMatchingPrimary.distFromS), this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.rgrpPrimary.tollFareBeforeRgIdx(this.rgrpContainer.mapMatchingPrimary.rgIdx));
                    if(this.receiver != null) {
                        this.receiver.rgrpBrokenAway();
                    }

                    this.reRouteOnBreakAway(primary, curPos);
                    this.finishInfo.addTempDatas();
                }
                break;
            case KNMapMatchingSt_Arrived:
                // EndGuide holds from here on and changes how later updates, dynamic checks and
                // receiver pushes behave.
                this.state = KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_EndGuide;
                KNSoundReceiverItem arrivedSnd = new KNSoundReceiverItem();
                arrivedSnd.setOnListener(this);
                // The arrival sound is 901 or 10901, chosen at random.
                arrivedSnd.addSound((int)(Math.random() * 2.0D) * 10000 + 901);
                KNSdkInstance.getInstance().getKNSoundManager().play(arrivedSnd);
                KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
                soundManager.resetSoundAdInterval();
                if(soundManager.soundAdExist()) {
                    // Clearing startedAt keeps stopGuideWithCheckSt() from playing a second
                    // closing ad after this one.
                    if(this.startedAt != null) {
                        this.startedAt = null;
                    }

                    soundManager.setSoundAdPlayInterval();
                    arrivedSnd = new KNSoundReceiverItem();
                    arrivedSnd.setOnListener(this);
                    // (int)(Math.random() * 4) is 0 to 3, so the ad sound is 2301, 12301, 22301 or
                    // 32301.
                    arrivedSnd.addSound((int)(Math.random() * 4.0D) * 10000 + 2301);
                    soundManager.play(arrivedSnd);
                }
                break;
            // In the back-matching states, guideInfo keeps everything except the fields copied
            // above.
            case KNMapMatchingSt_BackMatching:
            case KNMapMatchingSt_GPSErrorWithBackMatching:
                break;
            default:
                // Moving to Start makes this run once per trip. reportCheckIn() with Start sends
                // only the basic check-in JSON, with route 4, and leaves checkInSt at Start.
                if(this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Init && curPos.distFromS > 100) {
                    this.driveOver100 = true;
                    this.checkInSt = KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Start;
                    this.reportCheckIn();
                }

                this.guideInfo.isTunnel = curPos.isTunnel;
                this.guideInfo.mapMatchingSt = curPos.matchingSt;
                // Integer.MAX_VALUE when no split section applies, so the split-distance map-scale
                // branch cannot fire.
                int nearestDist = 2147483647;
                boolean nearMultiRoute = false;
                if(secondary != null && primary.multiRouteSection != null && secondary.multiRouteSection != null) {
                    // The window before the split section is 2099 m on highways and 1099 m
                    // elsewhere. nearMultiRoute additionally needs more than 550 m left, so the
                    // overlay spans roughly 2.1 km down to 550 m before the split. inMultiRoute
                    // alone is enough to hold off the automatic reroute in autoReRoute().
                    nearestDist = primary.routeDist[primary.multiRouteSection.sec.from] - curPos.distFromS;
                    if(curPos.isHighway) {
                        if(nearestDist <= 2099) {
                            this.inMultiRoute = true;
                            nearMultiRoute = nearestDist > 550;
                        }
                    } else if(nearestDist <= 1099) {
                        this.inMultiRoute = true;
                        nearMultiRoute = nearestDist > 550;
                    }
                }

                // The overlay also needs guideInfo.isHighway, which was copied from curPos above,
                // on top of the distance window.
                if(nearMultiRoute && this.guideInfo.isHighway) {
                    if(this.multiRouteShowingTime == null) {
                        MBR primaryMbr = primary.multiRouteSection.mbr;
                        MBR secondaryMbr = secondary.multiRouteSection.mbr;
                        // The section MBR is the union of both routes' section boxes, so the map
                        // can frame both branches.
                        MBR wholembr = new MBR();
                        wholembr.minX = Math.min(primaryMbr.minX, secondaryMbr.minX);
                        wholembr.minY = Math.min(primaryMbr.minY, secondaryMbr.minY);
                        wholembr.maxX = Math.max(primaryMbr.maxX, secondaryMbr.maxX);
                        wholembr.maxY = Math.max(primaryMbr.maxY, secondaryMbr.maxY);
                        this.multiRouteInfo = new Bundle();
                        this.multiRouteInfo.putBoolean("sndplayed", false);
                        this.multiRouteInfo.putParcelableArrayList("routes", this.rgrpContainer.routeInfo.routes_primary);
                        this.multiRouteInfo.putInt("secAngle", primary.multiRouteSection.secAngle);
                        this.multiRouteInfo.putInt("primary_section_from", primary.multiRouteSection.sec.from);
                        this.multiRouteInfo.putInt("section_mbr_min_x", wholembr.minX);
                        this.multiRouteInfo.putInt("section_mbr_min_y", wholembr.minY);
                        this.multiRouteInfo.putInt("section_mbr_max_x", wholembr.maxX);
                        this.multiRouteInfo.putInt("section_mbr_max_y", wholembr.maxY);
                        // The gaps are secondary minus primary. For example, section distances of
                        // 5300 and 4800 give a dist_gap of 500, and a positive value means the
                        // secondary branch is longer.
                        this.multiRouteInfo.putInt("dist_gap", secondary.multiRouteSection.dist - primary.multiRouteSection.dist);
                        this.multiRouteInfo.putInt("time_gap", secondary.multiRouteSection.time - primary.multiRouteSection.time);
                        this.multiRouteInfo.putInt("cost_gap", secondary.multiRouteSection.cost - primary.multiRouteSection.cost);
                        this.multiRouteShowingTime = Calendar.getInstance(Locale.KOREA);
                        this.guideInfo.multiRouteInfo = this.multiRouteInfo;
                    } else {
                        long sTime = Calendar.getInstance(Locale.KOREA).getTimeInMillis();
                        long eTime = this.multiRouteShowingTime.getTimeInMillis();
                        // whole seconds shown so far
                        if((sTime - eTime) / 1000L > 20.0F) {
                            this.multiRouteInfo = null;
                            this.guideInfo.multiRouteInfo = this.multiRouteInfo;
                        }
                    }
                } else {
                    // Leaving the window clears both the bundle and the show time, so the next
                    // approach to a split builds a fresh overlay.
                    if(this.multiRouteInfo != null) {
                        this.multiRouteInfo = null;
                    }

                    if(this.multiRouteShowingTime != null) {
                        this.multiRouteShowingTime = null;
                    }

                    this.guideInfo.multiRouteInfo = null;
                }

                this.guideInfo.remainDist_primary = primary.totalDist - curPos.distFromS;
                // Remaining time comes from the route's link model at the current link and offset,
                // not from straight distance.
                this.guideInfo.remainTime_primary = primary.remainTimeWithLinkIdx(curPos.linkIdx, curPos.distFromS);
                // curRgIdx indexes rgs directly on the next line; nextRgIdx can be negative and is
                // checked before use.
                int curRgIdx = primary.turnIdxAfterIdx(curPos.rgIdx);
                int nextRgIdx = primary.turnIdxAfterIdx(curRgIdx + 1);
                this.guideInfo.curRgType = primary.rgs[curRgIdx].rgType;
                if(nextRgIdx >= 0) {
                    this.guideInfo.nextRgType = primary.rgs[nextRgIdx].rgType;
                } else {
                    this.guideInfo.nextRgType = -1;
                }

                // Index 0 is the start point, which lies behind the car once driving, so its
                // distance shows 0.
                if(curRgIdx == 0) {
                    this.guideInfo.curRgDist = 0;
                } else {
                    // Same round-to-10 rule, clamped at 0. For example, a point at 1534 m with
                    // distFromS 1000 gives (534 + 5) / 10 * 10 = 530.
                    this.guideInfo.curRgDist = Math.max((primary.rgDistFromSWithRgIdx(curRgIdx) - curPos.distFromS + 5) / 10 * 10, 0);
                }

                // Unlike curRgDist, this is the gap between the current and next guidance points,
                // not the distance from the car.
                this.guideInfo.nextRgDist = Math.max((primary.rgDistFromSWithRgIdx(nextRgIdx) - primary.rgDistFromSWithRgIdx(curRgIdx) + 5) / 10 * 10, 0);
                // rgType 101 shows the goal name with no direction names.
                if(primary.rgs[curRgIdx].rgType == 101) {
                    this.guideInfo.rgName = this.rgrpContainer.routeInfo.goal.name;
                    this.guideInfo.firstRgName = null;
                    this.guideInfo.secondRgName = null;
                } else {
                    String rgName = primary.firstDirNameWithRgIdx(curRgIdx);
                    String nodeName = primary.secondDirNameWithRgIdx(curRgIdx);
                    String num = primary.nodeNameWithRgIdx(curRgIdx);
                    String displayName = primary.facilityNameWithRgIdx(curRgIdx);
                    String rgRoadName = primary.roadNameWithRgIdx(curRgIdx);
                    // Name priority: the first direction name, keeping the second one in nodeName;
                    // then the facility name; then nodeNameWithRgIdx (held in num); then the road
                    // name. The facility, node-name and road-name cases drop both direction names.
                    if(rgName != null && rgName.length() > 0) {
                        displayName = null;
                    } else if(displayName != null && displayName.length() > 0) {
                        rgName = null;
                        nodeName = null;
                    } else if(num != null && num.length() > 0) {
                        displayName = num;
                        rgName = null;
                        nodeName = null;
                    } else if(rgRoadName != null && rgRoadName.length() > 0) {
                        displayName = rgRoadName;
                        rgName = null;
                        nodeName = null;
                    } else {
                        displayName = null;
                        rgName = null;
                        nodeName = null;
                    }

                    int j;
                    // When nothing was found at the current point, the scan goes forward to the
                    // first later point that has a direction name, then to one with a node name.
                    if(rgName == null && displayName == null) {
                        for(j = curRgIdx; j < primary.rgCnt; ++j) {
                            rgName = primary.firstDirNameWithRgIdx(j);
                            if(rgName != null && rgName.length() > 0) {
                                nodeName = primary.secondDirNameWithRgIdx(j);
                                break;
                            }
                        }
                    }

                    if(rgName == null && displayName == null) {
                        for(j = curRgIdx; j < primary.rgCnt; ++j) {
                            displayName = primary.nodeNameWithRgIdx(j);
                            if(displayName != null && displayName.length() > 0) {
                                break;
                            }
                        }
                    }

                    // Last fallback is a fixed label, so rgName is never null outside the goal
                    // case.
                    if(rgName == null && displayName == null) {
                        displayName = "목적지";
                    }

                    this.guideInfo.rgName = displayName;
                    this.guideInfo.firstRgName = rgName;
                    this.guideInfo.secondRgName = nodeName;
                }

                String curAddress = "";
                if(gps != null) {
                    // Reverse-geocodes on every update in this branch, so startName keeps showing
                    // the current address rather than the trip start.
                    curAddress = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(gps.pos, null);
                }

                this.guideInfo.startName = curAddress == null?this.guideInfo.startName:curAddress;
                this.guideInfo.goalName = this.rgrpContainer.routeInfo.goal.name;
                this.guideInfo.roadName = primary.roadNameWithLinkIdx(curPos.linkIdx);
                int distFromS = curPos.distFromS;
                // Passes the current link and offset, the link of the current guidance point, and
                // distFromS, which equals curPos.distFromS.
                LaneResult laneResult = primary.laneWithLinkIdx(curPos.linkIdx, curPos.distFromS, primary.rgs[curRgIdx].linkIdx, distFromS);
                // Reference comparison: the lane code list is rebuilt only when another lane
                // object applies; otherwise only laneInfoDist changes.
                if(this.laneInfo != laneResult.lane) {
                    this.laneInfo = laneResult.lane;
                    ArrayList<Integer> laneCodes = new ArrayList<>();
                    if(this.laneInfo != null) {
                        for(int laneIdx = 0; laneIdx < this.laneInfo.cnt; ++laneIdx) {
                            laneCodes.add(Integer.valueOf(this.laneInfo.laneCodes[laneIdx]));
                        }

                        this.guideInfo.laneInfo = laneCodes;
                        this.guideInfo.laneInfoDist = laneResult.remainDistToLane;
                    } else {
                        this.guideInfo.laneInfo = null;
                        this.guideInfo.laneInfoDist = 0;
                    }
                } else if(this.laneInfo != null) {
                    this.guideInfo.laneInfoDist = laneResult.remainDistToLane;
                } else {
                    this.guideInfo.laneInfoDist = 0;
                }

                SafetyRG nearSafetyRg = primary.safetyRGWithDistFromS(curPos.distFromS);
                // The bundle is rebuilt only when the nearest safety point changes; null clears
                // it.
                if(this.safetyRg != nearSafetyRg) {
                    this.safetyRg = nearSafetyRg;
                    if(this.safetyRg != null) {
                        this.guideInfo.safetyRg = new Bundle();
                        this.guideInfo.safetyRg.putInt("code", this.safetyRg.code);
                        this.guideInfo.safetyRg.putInt("distfroms", this.safetyRg.distFromS);
                        this.guideInfo.safetyRg.putInt("speed_limit", this.safetyRg.speedLimit);
                    } else {
                        this.guideInfo.safetyRg = null;
                    }
                }

                if(this.safetyRg != null) {
                    // Set for every safety code and negative once the point is behind the car.
                    // Only code 1096 clamps it at 0.
                    this.guideInfo.guganDist = this.safetyRg.distFromS - curPos.distFromS;
                    // For code 1096 the gugan timer starts once, from the distance to the point
                    // and the speed limit: dist * 3.6 / limit gives seconds. For example, 2000 m
                    // at a limit of 100 gives 72 s. Each later update shows that budget minus the
                    // elapsed seconds, floored at 0. With a limit of 0 the float division is
                    // infinite and the int cast yields Integer.MAX_VALUE. While guganStartDate is
                    // set, autoReRoute() does not start an automatic reroute.
                    if(this.safetyRg.code == 1096) {
                        if(this.guganStartDate == null) {
                            this.guganStartDate = Calendar.getInstance(Locale.KOREA);
                            this.guganTime = (int)((float)this.guideInfo.guganDist * 3.6F / (float)this.safetyRg.speedLimit);
                        }

                        // Subtracts whole elapsed seconds from the fixed budget. For example, a
                        // budget of 72 s after 30.4 s gives 72 - 30 = 42.
                        this.guideInfo.guganTime = this.guganTime - (int)((float)(Calendar.getInstance(Locale.KOREA).getTimeInMillis() - this.guganStartDate.getTimeInMillis()) / 1000.0F);
                        if(this.guideInfo.guganDist < 0) {
                            this.guideInfo.guganDist = 0;
                        }

                        if(this.guideInfo.guganTime < 0) {
                            this.guideInfo.guganTime = 0;
                        }
                    } else if(this.guganStartDate != null) {
                        this.guganStartDate = null;
                    }
                } else if(this.guganStartDate != null) {
                    this.guganStartDate = null;
                }

                this.guideInfo.hiwayRg = primary.HWRGWithRGIdx(curPos.rgIdx, curPos.linkIdx, curPos.distFromS);
                // Junction images show only when useJcImg is on and no multi-route overlay is
                // active; otherwise both fields are cleared every update.
                if(KNSdkInstance.getInstance().getKNConfiguration().useJcImg && this.multiRouteInfo == null) {
                    RG_JCView curJc = primary.JCViewWithRGIdx(curPos.rgIdx, curPos.distFromS, curRgIdx);
                    RG_Image tempImg = null;
                    if(curJc != null) {
                        if(this.isNight) {
                            tempImg = curJc.imgNight;
                        } else {
                            tempImg = curJc.imgDay;
                        }
                    }

                    if(this.curJcImg != tempImg) {
                        this.curJcImg = tempImg;
                        if(this.curJcImg == null) {
                            this.guideInfo.jcImg = null;
                            this.guideInfo.jcCode = -1;
                        } else {
                            // A null path means the image is not cached yet. Resetting curJcImg
                            // makes the next update try the lookup again.
                            String imgPath = this.cacheManager.resourcePathWithType(KNCacheResourceManager.KNCacheResourceType.fromInteger(this.curJcImg.imgType.getValue()), this.curJcImg.imgUrl);
                            if(imgPath != null) {
                                this.guideInfo.jcImg = KNGlobalDef.imageWithContentsOfFile(imgPath);
                                // Packs the junction detail into one number. For example,
                                // detailRgType 3 and detailRgCode 12 give (3 + 20) * 100 + 12 =
                                // 2312.
                                this.guideInfo.jcCode = (curJc.detailRgType + 20) * 100 + curJc.detailRgCode;
                            } else {
                                this.curJcImg = null;
                                this.guideInfo.jcImg = null;
                                this.guideInfo.jcCode = -1;
                            }
                        }
                    }
                } else {
                    this.guideInfo.jcImg = null;
                    this.guideInfo.jcCode = -1;
                }

                // Map scale order: nearness to the current guidance point first, then to a split
                // section, then a shown junction image, then speed. Dist_100 and Dist_150 share
                // the value 0.
                if(this.guideInfo.curRgDist < 550) {
                    short curRgType;
                    if(curRgIdx >= 0) {
                        curRgType = primary.rgs[curRgIdx].rgType;
                    } else {
                        curRgType = 0;
                    }

                    boolean bigTurn = curRgType == 14 || curRgType == 15 || curRgType == 10 || curRgType == 7 || curRgType == 45 || curRgType == 42;
                    // After the negation, bigTurn is true only when curRgType is none of 14, 15,
                    // 10, 7, 45 and 42, and only then does the closest city scale apply below 100
                    // m.
                    bigTurn = !bigTurn;
                    // On highways only the 350 and 550 scales are used, switching at 250 m.
                    if(curPos.isHighway) {
                        if(this.guideInfo.curRgDist < 250) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_350;
                        } else if(this.guideInfo.curRgDist < 550) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_550;
                        }
                    } else if(this.guideInfo.curRgDist < 100 && bigTurn) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_100;
                    } else if(this.guideInfo.curRgDist < 150) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_150;
                    } else if(this.guideInfo.curRgDist < 350) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_350;
                    } else if(this.guideInfo.curRgDist < 550) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_550;
                    }
                } else if(nearestDist < 550) {
                    if(curPos.isHighway) {
                        if(nearestDist < 250) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_350;
                        } else if(nearestDist < 550) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_550;
                        }
                    } else if(nearestDist < 150) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_150;
                    } else if(nearestDist < 350) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_350;
                    } else if(nearestDist < 550) {
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_550;
                    }
                } else if(this.guideInfo.jcImg != null) {
                    this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Dist_550;
                } else {
                    // Buckets of 10 speed units with hysteresis. Even buckets set a fixed scale,
                    // while odd buckets keep the higher scale only if the current scale's value is
                    // already above the lower one. For example, at 35 a car slowing from 45 stays
                    // at Spd_40, but one speeding up from 25 stays at Spd_20.
                    switch(this.guideInfo.matchedGpsData.speed / 10) {
                    case 0:
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_0;
                        break;
                    case 1:
                        if(this.guideInfo.mapScaleIdx.getValue() > KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_0.getValue()) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_20;
                        } else {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_0;
                        }
                        break;
                    case 2:
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_20;
                        break;
                    case 3:
                        if(this.guideInfo.mapScaleIdx.getValue() > KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_20.getValue()) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_40;
                        } else {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_20;
                        }
                        break;
                    case 4:
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_40;
                        break;
                    case 5:
                        if(this.guideInfo.mapScaleIdx.getValue() > KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_40.getValue()) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_60;
                        } else {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_40;
                        }
                        break;
                    case 6:
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_60;
                        break;
                    case 7:
                        if(this.guideInfo.mapScaleIdx.getValue() > KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_60.getValue()) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_80;
                        } else {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_60;
                        }
                        break;
                    case 8:
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_80;
                        break;
                    case 9:
                        if(this.guideInfo.mapScaleIdx.getValue() > KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_80.getValue()) {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_100;
                        } else {
                            this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_80;
                        }
                        break;
                    default:
                        this.guideInfo.mapScaleIdx = KNDGuidanceManager.KNDGuidanceMapScale.KNDGuidanceMapScale_Spd_100;
                    }
                }

                // Order: playDueGuidance() plays due guidance using this update's index.
                // prefetchJcImages() and prefetchDirectionSounds() prefetch junction images and
                // direction sounds within 5 km ahead. autoReRoute() runs last because its reroute
                // callback re-enters this method.
                this.playDueGuidance();
                this.prefetchJcImages();
                this.prefetchDirectionSounds();
                this.autoReRoute();
            }

            // A silent reroute starts when no request with a valid position is pending, the sample
            // is trusted and the matched position is off the route line. It can fire in any
            // matching state once the update passes the change-or-force test.
            if(!this.rgrpContainer.routeRequestedWithValidPos && gps != null && gps.posTrust && !curPos.isNearLine) {
                this.reRouteNoMentWithCompletion(false, null);
            }
        }

        // Runs on every GPS sample, including unchanged and non-forced ones that skip the rest of
        // the update.
        if(this.trafficUploader != null) {
            this.trafficUploader.updateWithMapMatching(curPos);
        }

        // In the background only the arrival state reaches the receiver; the expired-item filter
        // runs right before each push.
        if(!this.inBackground || this.state == KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_EndGuide) {
            if(this.receiver != null) {
                this.receiver.guideChanged(this.removeExpiredYugoInfo(this.guideInfo), this.state);
            }
        }

    }

    /**
     * Drops entries whose yugo_endtime is earlier than now and changes the list in place. The
     * current time formatted as yyyyMMddHHmm is a 12-digit number that sorts like the time, so a
     * numeric compare works when yugo_endtime uses the same pattern. A null end time is kept.
     */
    private GuideInfo removeExpiredYugoInfo(GuideInfo ginfo) {
        if(ginfo.yugoinfo != null && ginfo.yugoinfo.size() > 0) {
            Date nowDate = new Date();
            SimpleDateFormat sdfCurrentDate = new SimpleDateFormat("yyyyMMddHHmm");
            long currentTime = Long.parseLong(sdfCurrentDate.format(nowDate));

            // Iterates from the end so remove(i) does not shift entries that have not been checked
            // yet.
            for(int i = ginfo.yugoinfo.size() - 1; i >= 0; --i) {
                String yugoEndTime = ginfo.yugoinfo.get(i).yugo_endtime;
                if(yugoEndTime != null && Long.parseLong(yugoEndTime) < currentTime) {
                    ginfo.yugoinfo.remove(i);
                }
            }
        }

        return ginfo;
    }

    /**
     * Requests a new route from the current position after a breakaway (request type 1). The old
     * route and matching are captured so the new primary can inherit data from them. Success logs
     * through the trip-wide routeChangeLog field; failure logs through the local one built here.
     */
    private void reRouteOnBreakAway(final KNRGRP prevRgrp, final KNMapMatching prevMapmatching) {
        if(this.rgrpContainer != null) {
            final KNRouteChangeLog routeChangeLog = new KNRouteChangeLog();
            routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_BreakAway, this.rgrpContainer, this.finishInfo);
            this.rgrpContainer.reqRgrpUsingCurPos(true, false, 1, new ReRouteListener() {
                public void onSuccess() {
                    if(KNDGuidanceManager.this.finishInfo != null) {
                        ++KNDGuidanceManager.this.finishInfo.retry_cnt;
                    }

                    // Marks the old route and copies its aPosInfo, its nearest link to the matched
                    // position, and the old distance and guidance index into the new primary
                    // before registering the old route with setPrevRGRP().
                    prevRgrp.mark_To_Detect_Prep_Turn = true;
                    prevRgrp.trr_to_home_cnt = 2;
                    KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.aPosInfo = prevRgrp.aPosInfo;
                    // The one-element array is an out argument whose value is not used here.
                    KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.nearestLinkForRd = prevRgrp.getNearestLinkWithMatchingPoints(KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData, new int[1]);
                    KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.nearestDistForRd = prevMapmatching.distFromS;
                    KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.nearestRgIdx = prevMapmatching.rgIdx;
                    KNDGuidanceManager.this.rgrpContainer.setPrevRGRP(prevRgrp);
                    // Forces a full update on the new route. If this callback runs inside
                    // updateGuide() on the same thread, re-entry works because Java monitors are
                    // reentrant.
                    KNDGuidanceManager.this.updateGuide(KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData, true);
                    if(KNDGuidanceManager.this.routeChangeLog != null) {
                        KNDGuidanceManager.this.routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_BreakAway_Success, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                        KNDGuidanceManager.this.routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    }

                }

                public void onFail() {
                    if(KNDGuidanceManager.this.finishInfo != null) {
                        // A failed breakaway reroute sets retry_cnt back to 0 and still forces an
                        // update, so guideInfo reflects the current matching on the old route.
                        KNDGuidanceManager.this.finishInfo.retry_cnt = 0;
                    }

                    KNDGuidanceManager.this.updateGuide(KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData, true);
                    if(routeChangeLog != null) {
                        routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_BreakAway_Fail, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                        routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    }

                }
            });
        }
    }

    /**
     * Scans every remaining guidance point and requests the day or night junction image for those
     * whose link starts less than 5000 m past the car. The requested flag keeps each image to one
     * request.
     */
    private void prefetchJcImages() {
        if(KNSdkInstance.getInstance().getKNConfiguration().useJcImg) {
            KNRGRP rgrp = this.rgrpContainer.rgrpPrimary;
            KNMapMatching curpos = this.rgrpContainer.mapMatchingPrimary;
            if(this.isNight) {
                for(int rgIdx = curpos.rgIdx; rgIdx < rgrp.rgCnt; ++rgIdx) {
                    if(rgrp.routeDist[rgrp.links[rgrp.rgs[rgIdx].linkIdx].startIdx] < curpos.distFromS + 5000 && rgrp.rgs[rgIdx].jcView != null && rgrp.rgs[rgIdx].jcView.imgNight != null && !rgrp.rgs[rgIdx].jcView.imgNight.requested) {
                        this.requestJcImage(rgrp.rgs[rgIdx].jcView.imgNight);
                    }
                }
            } else {
                for(int rgIdx = curpos.rgIdx; rgIdx < rgrp.rgCnt; ++rgIdx) {
                    if(rgrp.routeDist[rgrp.links[rgrp.rgs[rgIdx].linkIdx].startIdx] < curpos.distFromS + 5000 && rgrp.rgs[rgIdx].jcView != null && rgrp.rgs[rgIdx].jcView.imgDay != null && !rgrp.rgs[rgIdx].jcView.imgDay.requested) {
                        this.requestJcImage(rgrp.rgs[rgIdx].jcView.imgDay);
                    }
                }
            }
        }

    }

    /**
     * Sets the flag before the null check, so with no cache manager the image is never asked for
     * again. The version is rgImgVer with "v" removed and parsed as an int, for example "v12"
     * gives 12, and the last argument is the image's distFromS minus 100.
     */
    private void requestJcImage(RG_Image img) {
        img.requested = true;
        if(this.cacheManager != null) {
            this.cacheManager.reqResourceWithType(KNCacheResourceManager.KNCacheResourceType.fromInteger(img.imgType.getValue()), img.imgUrl, Integer.parseInt(KNSdkInstance.getInstance().getKNConfiguration().rgImgVer.replace("v", "")), img.distFromS - 100);
        }

    }

    /**
     * Same 5000 m look-ahead as prefetchJcImages(), for direction-name sounds. Each link's name
     * set is requested once.
     */
    private void prefetchDirectionSounds() {
        // Only runs when useDirSnd is on. Each link's direction name set is requested at most once
        // through its requested flag.
        if(KNSdkInstance.getInstance().getKNConfiguration().useDirSnd) {
            KNRGRP rgrp = this.rgrpContainer.rgrpPrimary;
            KNMapMatching curpos = this.rgrpContainer.mapMatchingPrimary;

            for(int rgIdx = curpos.rgIdx; rgIdx < rgrp.rgCnt; ++rgIdx) {
                if(rgrp.routeDist[rgrp.links[rgrp.rgs[rgIdx].linkIdx].startIdx] < curpos.distFromS + 5000 && rgrp.links[rgrp.rgs[rgIdx].linkIdx].directionName != null && !rgrp.links[rgrp.rgs[rgIdx].linkIdx].directionName.requested) {
                    this.requestDirectionSounds(rgrp.links[rgrp.rgs[rgIdx].linkIdx].directionName, rgrp.routeDist[rgrp.links[rgrp.rgs[rgIdx].linkIdx].startIdx]);
                }
            }
        }

    }

    /**
     * The voice type picks both the resource type and the version table. Names whose version is 0
     * or less are skipped, and the link's start distance is passed along with each request.
     */
    private void requestDirectionSounds(Link_DirectionName dirName, int distFromS) {
        dirName.requested = true;
        if(this.cacheManager != null) {
            KNRGRP rgrp = this.rgrpContainer.rgrpPrimary;
            KNCacheResourceManager.KNCacheResourceType dirSndType = null;
            int[] nameVers = null;
            if(KNSdkInstance.getInstance().getKNConfiguration().voiceType == KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman) {
                dirSndType = KNCacheResourceManager.KNCacheResourceType.KNCacheResourceType_DirSndWoman;
                nameVers = rgrp.nameStringVersionsForWoman;
            } else {
                dirSndType = KNCacheResourceManager.KNCacheResourceType.KNCacheResourceType_DirSndMan;
                nameVers = rgrp.nameStringVersionsForMan;
            }

            for(int idx = 0; idx < dirName.cnt; ++idx) {
                short nameIdx = dirName.idxs[idx];
                if(nameVers[nameIdx] > 0) {
                    this.cacheManager.reqResourceWithType(dirSndType, rgrp.nameStrings[nameIdx], nameVers[nameIdx], distFromS);
                }
            }
        }

    }

    /**
     * Walks soundRgs from sndRgIdx. Entries already played or passed are skipped, and the first
     * entry the car has reached but not passed is played. The field cursor moves only when
     * something plays; otherwise the next call scans again from the same place. The local index
     * ends at the next unreached entry, which the ad check below relies on.
     */
    private void playDueGuidance() {
        KNRGRP rgrp = this.rgrpContainer.rgrpPrimary;
        KNMapMatching nearwithcur = this.rgrpContainer.mapMatchingPrimary;
        KNSoundManager sm = KNSdkInstance.getInstance().getKNSoundManager();
        KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
        if(!sm.isSoundPlaying()) {
            int sndRgIdx = this.sndRgIdx;

            while(true) {
                int playIdx;
                if(sndRgIdx < rgrp.soundRgCnt) {
                    // An entry not yet reached stops the scan with nothing to play, leaving the
                    // local index on that entry.
                    if(nearwithcur.distFromS >= rgrp.soundRgs[sndRgIdx].distFromS) {
                        if(rgrp.soundRgs[sndRgIdx].played) {
                            ++sndRgIdx;
                            continue;
                        }

                        if(rgrp.soundRgs[sndRgIdx].isTurnRg) {
                            // Turn entries whose guidance point is already behind the current one
                            // are marked played without sound.
                            if(rgrp.soundRgs[sndRgIdx].rgIdx < nearwithcur.rgIdx) {
                                rgrp.soundRgs[sndRgIdx].played = true;
                                ++sndRgIdx;
                                continue;
                            }

                            // Links with roadType below 2 get a 250 m pass distance, others 150 m.
                            // distType 100 entries are never played on their own; they only follow
                            // the entry before them.
                            boolean distType = rgrp.links[rgrp.rgs[rgrp.soundRgs[sndRgIdx].rgIdx].linkIdx].roadType < 2;
                            if(rgrp.soundRgs[sndRgIdx].distType == 100 || nearwithcur.distFromS >= (distType?250:150) + rgrp.soundRgs[sndRgIdx].distFromS) {
                                rgrp.soundRgs[sndRgIdx].played = true;
                                ++sndRgIdx;
                                continue;
                            }

                            playIdx = sndRgIdx;
                            sndRgIdx = -1;
                        } else {
                            // At speeds above 20, a 1087 entry is skipped but not marked played,
                            // so it can still play if the car slows before the pass distance.
                            if(rgrp.soundRgs[sndRgIdx].rgType == 1087 && nearwithcur.matchedGpsData.speed > 20) {
                                ++sndRgIdx;
                                continue;
                            }

                            int passDist;
                            // Pass distances: 80 m for 1006; 200 or 100 m on highway or not for
                            // 1011 and 1087; 250 or 150 m otherwise. For example, a 1006 entry at
                            // 3000 m plays only while distFromS is from 3000 to 3079.
                            switch(rgrp.soundRgs[sndRgIdx].rgType) {
                            case 1006:
                                passDist = 80;
                                break;
                            case 1011:
                            case 1087:
                                passDist = nearwithcur.isHighway?200:100;
                                break;
                            default:
                                passDist = nearwithcur.isHighway?250:150;
                            }

                            if(nearwithcur.distFromS >= passDist + rgrp.soundRgs[sndRgIdx].distFromS) {
                                rgrp.soundRgs[sndRgIdx].played = true;
                                ++sndRgIdx;
                                continue;
                            }

                            playIdx = sndRgIdx;
                            sndRgIdx = -1;
                        }
                    } else {
                        playIdx = -1;
                    }
                } else {
                    // Running past the end sets both indexes to -1, so neither the ad check nor a
                    // play happens.
                    sndRgIdx = -1;
                    playIdx = -1;
                }

                if(playIdx >= 0) {
                    this.sndRgIdx = playIdx;
                    SoundRG soundRg = rgrp.soundRgs[this.sndRgIdx];
                    ArrayList<String> dirSndPaths = null;
                    // Direction name sounds are added only for turn entries with distType above
                    // 101 and only when useDirSnd is on; at most two names are used.
                    if(config.useDirSnd && soundRg.isTurnRg && soundRg.distType > 101) {
                        Link nextMulti1 = rgrp.links[rgrp.rgs[rgrp.soundRgs[this.sndRgIdx].rgIdx].linkIdx];
                        if(nextMulti1.directionName != null) {
                            dirSndPaths = new ArrayList<>();

                            for(int nameIdx = 0; nameIdx < nextMulti1.directionName.cnt && nameIdx < 2; ++nameIdx) {
                                KNCacheResourceManager.KNCacheResourceType path2 = null;
                                int nameVer = 0;
                                if(config.voiceType == KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman) {
                                    nameVer = rgrp.nameStringVersionsForWoman[nextMulti1.directionName.idxs[nameIdx]];
                                    path2 = KNCacheResourceManager.KNCacheResourceType.KNCacheResourceType_DirSndWoman;
                                } else {
                                    nameVer = rgrp.nameStringVersionsForMan[nextMulti1.directionName.idxs[nameIdx]];
                                    path2 = KNCacheResourceManager.KNCacheResourceType.KNCacheResourceType_DirSndMan;
                                }

                                // Cached names use "name_version", for example a version of 3
                                // gives "<name>_3". Names not yet in the cache are left out rather
                                // than delaying the announcement.
                                String resourceName = String.format("%s_%d", rgrp.nameStrings[nextMulti1.directionName.idxs[nameIdx]], Integer.valueOf(nameVer));
                                if(this.cacheManager != null) {
                                    String path = this.cacheManager.resourcePathWithType(path2, resourceName);
                                    if(path != null) {
                                        dirSndPaths.add(path);
                                    }
                                }
                            }
                        }
                    }

                    // Marked played before the sound item is built, so an empty queue still counts
                    // as delivered.
                    rgrp.soundRgs[this.sndRgIdx].played = true;
                    KNSoundReceiverItem sndItem = rgrp.getSndDataWithSndRgIdx(this.sndRgIdx, dirSndPaths);
                    if(sndItem.getSoundQueue().size() > 0) {
                        sndItem.setOnListener(this);
                        sm.play(sndItem);
                    }

                    // A distType 100 entry directly after the one just played is announced right
                    // behind it. Its direction names are added only on links with roadType below
                    // 2.
                    if(this.sndRgIdx + 1 < rgrp.soundRgCnt && rgrp.soundRgs[this.sndRgIdx + 1].distType == 100) {
                        soundRg = rgrp.soundRgs[this.sndRgIdx + 1];
                        ArrayList<String> nextDirSndPaths = null;
                        if(config.useDirSnd && soundRg.isTurnRg) {
                            Link nextLink = rgrp.links[rgrp.rgs[soundRg.rgIdx].linkIdx];
                            if(nextLink.roadType < 2 && nextLink.directionName != null) {
                                nextDirSndPaths = new ArrayList<>();

                                for(int nameIdx = 0; nameIdx < nextLink.directionName.cnt && nameIdx < 2; ++nameIdx) {
                                    KNCacheResourceManager.KNCacheResourceType nextType = null;
                                    int nextVer = 0;
                                    if(config.voiceType == KNConfiguration.KNConfigurationVoiceType.KNConfigurationVoiceType_Woman) {
                                        nextVer = rgrp.nameStringVersionsForWoman[nextLink.directionName.idxs[nameIdx]];
                                        nextType = KNCacheResourceManager.KNCacheResourceType.KNCacheResourceType_DirSndWoman;
                                    } else {
                                        nextVer = rgrp.nameStringVersionsForMan[nextLink.directionName.idxs[nameIdx]];
                                        nextType = KNCacheResourceManager.KNCacheResourceType.KNCacheResourceType_DirSndMan;
                                    }

                                    String nextName = String.format("%s_%d", rgrp.nameStrings[nextLink.directionName.idxs[nameIdx]], Integer.valueOf(nextVer));
                                    if(this.cacheManager != null) {
                                        String nextPath = this.cacheManager.resourcePathWithType(nextType, nextName);
                                        if(nextPath != null) {
                                            nextDirSndPaths.add(nextPath);
                                        }
                                    }
                                }
                            }
                        }

                        rgrp.soundRgs[this.sndRgIdx + 1].played = true;
                        KNSoundReceiverItem nextSndItem = rgrp.getSndDataWithSndRgIdx(this.sndRgIdx + 1, nextDirSndPaths);
                        if(nextSndItem.getSoundQueue().size() > 0) {
                            nextSndItem.setOnListener(this);
                            sm.play(nextSndItem);
                        }
                    }
                    break;
                }

                // While the multi-route bundle exists, its announcement plays once per bundle,
                // tracked by "sndplayed". This break also keeps ads from playing while the overlay
                // is active.
                if(this.multiRouteInfo != null) {
                    if(!this.multiRouteInfo.getBoolean("sndplayed")) {
                        this.multiRouteInfo.putBoolean("sndplayed", true);
                        int sectionFrom = this.multiRouteInfo.getInt("primary_section_from");
                        // Whole hundreds of meters to the split. Above 15 gives 110, 11 to 15
                        // gives 109, 3 to 10 gives 102 + (h - 3), and below 3 gives 101. For
                        // example, 750 m gives 7 and sound 106, followed by 700.
                        int remainHundreds = (rgrp.routeDist[sectionFrom] - nearwithcur.distFromS) / 100;
                        int soundCode = 101;
                        if(remainHundreds > 15) {
                            soundCode = 110;
                        } else if(remainHundreds > 10) {
                            soundCode = 109;
                        } else if(remainHundreds >= 3) {
                            soundCode = 102 + (remainHundreds - 3);
                        }

                        KNSoundReceiverItem multiRouteSnd = new KNSoundReceiverItem();
                        multiRouteSnd.setOnListener(this);
                        multiRouteSnd.addSound(soundCode);
                        multiRouteSnd.addSound(700);
                        sm.play(multiRouteSnd);
                    }
                    break;
                }

                // an ad only plays between two sound guidance points, with a margin scaled by the average speed
                if(this.guideInfo.safetyRg == null && sm.soundAdExist() && sndRgIdx > 0 && sndRgIdx < rgrp.soundRgCnt) {
                    // Margin in meters is max(averageSpeed / 3, 1) * 10. For example, an average
                    // of 60 gives 200 m after the previous entry and before the next. The seed
                    // value of -1 gives the minimum of 10 m.
                    int gap = Math.max(this.averageSpeed / 3, 1);
                    if(nearwithcur.distFromS > rgrp.soundRgs[sndRgIdx - 1].distFromS + gap * 10 && nearwithcur.distFromS < rgrp.soundRgs[sndRgIdx].distFromS - gap * 10) {
                        sm.setSoundAdPlayInterval();
                        KNSoundReceiverItem adSnd = new KNSoundReceiverItem();
                        adSnd.setOnListener(this);
                        adSnd.addSound((int)(Math.random() * 4.0D) * 10000 + 2300);
                        sm.play(adSnd);
                    }
                }
                break;
            }
        } else {
            // While a sound is playing, only distType 0 entries are handled. They are marked
            // played as soon as they are reached, and sound 0 is played directly only if the car
            // is still within the pass distance. Every other entry waits for receiveSound to call
            // playDueGuidance() again.
            int passDist = nearwithcur.isHighway?250:150;

            // Starts from the field cursor, not a local copy, so entries before the last played
            // one are not checked.
            for(int idx = this.sndRgIdx; idx < rgrp.soundRgCnt; ++idx) {
                if(nearwithcur.distFromS >= rgrp.soundRgs[idx].distFromS && rgrp.soundRgs[idx].distType == 0 && !rgrp.soundRgs[idx].played) {
                    rgrp.soundRgs[idx].played = true;
                    if(nearwithcur.distFromS < rgrp.soundRgs[idx].distFromS + passDist) {
                        KNSoundReceiverItem snd = new KNSoundReceiverItem();
                        snd.setOnListener(this);
                        snd.addSound(0);
                        sm.directSoundPlay(snd);
                    }
                }
            }
        }

        // The difference is also below 500 once the point is behind the car (negative), so this
        // holds until safetyRg changes. For codes 1082, 1086 and 1089, repeatOverSpeedWarning()
        // starts a repeating check unless one is already queued. Any other code cancels it.
        if(this.safetyRg != null && this.safetyRg.distFromS - nearwithcur.distFromS < 500) {
            if(this.safetyRg.code != 1082 && this.safetyRg.code != 1086 && this.safetyRg.code != 1089) {
                if(this.msgHandler.hasMessages(2000)) {
                    this.msgHandler.removeMessages(2000);
                }
            } else if(!this.msgHandler.hasMessages(2000)) {
                this.repeatOverSpeedWarning();
            }
        } else if(this.msgHandler.hasMessages(2000)) {
            this.msgHandler.removeMessages(2000);
        }

    }

    /**
     * Plays sound 1 directly and posts message 2000 again in 2 s, but only while the matched speed
     * is above the safety point's limit and the position is valid. Once under the limit the chain
     * stops until playDueGuidance() starts it again.
     */
    final void repeatOverSpeedWarning() {
        if(this.safetyRg != null && this.guideInfo.matchedGpsData.speed > this.safetyRg.speedLimit && this.guideInfo.matchedGpsData.valid) {
            KNSoundReceiverItem snd = new KNSoundReceiverItem();
            snd.setOnListener(this);
            snd.addSound(1);
            KNSdkInstance.getInstance().getKNSoundManager().directSoundPlay(snd);
            this.msgHandler.sendEmptyMessageDelayed(2000, 2000L);
        }

    }

    /**
     * Cancels any queued 3000 message. The handler reaches this when a 3000 message is delivered,
     * and onMessage3000() reaches it too.
     */
    final void removePendingMessage3000() {
        if(this.msgHandler.hasMessages(3000)) {
            this.msgHandler.removeMessages(3000);
        }

    }

    /**
     * Cancels a pending 4000 first, so at most one dynamic check is queued. With 1000 m or less
     * left, or no link ahead with trafficSpd above 0, it returns without posting another 4000. The
     * timer then rests until a reroute or changeRoute() arms it again.
     */
    final void checkDynamicReroute() {
        if(this.msgHandler.hasMessages(4000)) {
            this.msgHandler.removeMessages(4000);
        }

        if(this.rgrpContainer != null && this.guideInfo.remainDist_primary > 1000) {
            boolean trustedTraffic = false;

            for(int trafficData = this.rgrpContainer.mapMatchingPrimary.linkIdx; trafficData < this.rgrpContainer.rgrpPrimary.linkCnt; ++trafficData) {
                if(this.rgrpContainer.rgrpPrimary.links[trafficData].trafficSpd > 0) {
                    trustedTraffic = true;
                    break;
                }
            }

            if(trustedTraffic) {
                // Sound 903 and dynamicDetecting() tell the user a check is under way before the
                // server request goes out.
                KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(903, this);
                if(this.receiver != null) {
                    this.receiver.dynamicDetecting();
                }

                this.askDynamicRoute();
            }
        }

    }

    /**
     * Automatic reroute (request type 2) from the current position. It needs readyForDynamic, no
     * pending request, no multi-route window, no gugan timer and a trusted matched position.
     * Failure falls back to asking the server for a dynamic route.
     */
    private void autoReRoute() {
        if(this.readyForDynamic && this.rgrpContainer != null && !this.rgrpContainer.routeRequested && !this.inMultiRoute && this.guganStartDate == null && this.rgrpContainer.mapMatchingPrimary.matchedGpsData.posTrust) {
            final KNRouteChangeLog routeChangeLog = new KNRouteChangeLog();
            routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Automatic_ReRoute, this.rgrpContainer, this.finishInfo);
            this.rgrpContainer.reqRgrpUsingCurPos(true, true, 2, new ReRouteListener() {
                public void onSuccess() {
                    long duration = 600000L;
                    // glt is the age of the matched GPS sample. The next check is posted at
                    // duration minus glt, floored at 0; for example, retry count 1 and a 3000 ms
                    // old sample give 897000 ms.
                    long glt = Calendar.getInstance(Locale.KOREA).getTimeInMillis() - KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData.date.getTimeInMillis();
                    KNDGuidanceManager.this.readyForDynamic = false;
                    routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Automatic_ReRoute_Success, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                    routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    // Count 0 gives 600000, 1 gives 900000, 2 gives 1200000, and 3 falls into case
                    // 4's break with 1800000. Count 4 keeps the initial 600000, and any other
                    // value gives 3600000. The same table appears in every reroute success
                    // handler.
                    switch(KNDGuidanceManager.this.dynamicRetryCnt) {
                    case 0:
                        duration = 600000L;
                        break;
                    case 1:
                        duration = 900000L;
                        break;
                    case 2:
                        duration = 1200000L;
                        break;
                    case 3:
                        duration = 1800000L;
                    case 4:
                        break;
                    default:
                        duration = 3600000L;
                    }

                    if(KNDGuidanceManager.this.msgHandler.hasMessages(4000)) {
                        KNDGuidanceManager.this.msgHandler.removeMessages(4000);
                    }

                    KNDGuidanceManager.this.msgHandler.sendEmptyMessageDelayed(4000, duration - glt < 0L?0L:duration - glt);
                    KNSoundManager sm = KNSdkInstance.getInstance().getKNSoundManager();
                    sm.resetSoundAdInterval();
                    if(KNDGuidanceManager.this.receiver != null) {
                        KNDGuidanceManager.this.receiver.routeChanged(KNDGuidanceManager.this.rgrpContainer.routeInfo);
                    }

                }

                public void onFail() {
                    routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Automatic_ReRoute_Fail, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                    routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    KNDGuidanceManager.this.askDynamicRoute();
                }
            });
        }

    }

    /**
     * Does nothing after EndGuide or once the container is gone, which also ends the repeat loop
     * started from askDynamicRoute().
     */
    final void askDynamicRoute() {
        if(this.state != KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_EndGuide && this.rgrpContainer != null) {
            // Sends the link under the current matched position with the route's drKey and
            // version, so the server evaluates from where the car is now.
            long linkId = this.rgrpContainer.rgrpPrimary.links[this.rgrpContainer.mapMatchingPrimary.linkIdx].linkId;
            this.requestDynamicRoute(linkId, this.rgrpContainer.mapMatchingPrimary.matchedGpsData.pos, this.rgrpContainer.rgrpPrimary.drKey, this.rgrpContainer.rgrpPrimary.version);
        }

    }

    /**
     * Posts the current link, position, network version and drKey to the dynamicroute endpoint. A
     * JSON build error is logged and nothing is sent. The response either triggers a reroute
     * through the suggested link or reports the same route to the receiver.
     */
    private void requestDynamicRoute(long linkId, Point pos, String drKey, int ver) {
        JSONObject obj = new JSONObject();
        DebugUtils.debug("자동재탐색");
        DebugUtils.debug("drKey : " + drKey);

        try {
            obj.put("dynamic", 0);
            obj.put("priority", 5);
            obj.put("network_ver", ver);
            obj.put("link_id", linkId);
            obj.put("x", pos.x);
            obj.put("y", pos.y);
            obj.put("request_type", 1);
            obj.put("drkey", drKey);
        } catch (JSONException e) {
            DebugUtils.error(e);
            return;
        }

        NetworkRequester nr = new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext());
        NetworkResponseListener networkListener = new NetworkResponseListener() {
            public void onSuccess(JSONObject jsonData) {
                boolean mType = true;
                boolean result = false;
                long linkId = 0L;
                Point pos = null;
                int angle = 0;

                try {
                    // "result" is required: if it is missing, the error is logged and the receiver
                    // hears nothing.
                    result = jsonData.getBoolean("result");

                    // The detail fields are read together. If any of them is missing, every one
                    // falls back, and mType true treats the answer as "same route".
                    try {
                        mType = jsonData.getBoolean("magnetic");
                        linkId = jsonData.getLong("link_id");
                        int x = jsonData.getInt("x");
                        int y = jsonData.getInt("y");
                        pos = new Point(x, y);
                        angle = jsonData.getInt("angle");
                    } catch (JSONException ignored) {
                        mType = true;
                        linkId = 0L;
                        pos = null;
                        angle = 0;
                    }
                } catch (JSONException e) {
                    DebugUtils.error(e);
                    return;
                }

                if(result && KNDGuidanceManager.this.state != KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_EndGuide && KNDGuidanceManager.this.rgrpContainer != null) {
                    // magnetic false means the server proposes a change. The segment data is
                    // captured, and the suggested position is reverse-geocoded as the search word
                    // for a request through that link (request type 4).
                    if(!mType) {
                        if(KNDGuidanceManager.this.finishInfo != null) {
                            KNDGuidanceManager.this.finishInfo.setTempDatas(KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.totalTime - KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.remainTimeWithLinkIdx(KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.linkIdx, KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.distFromS), KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.distFromS, KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.distFromS, KNDGuidanceManager.this.rgrpContainer.rgrpPrimary.tollFareBeforeRgIdx(KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.rgIdx));
                        }

                        String s_word = "";
                        if(pos != null) {
                            s_word = KNSdkInstance.getInstance().getKNReverseGeocoder().reverseGeocode(pos, null);
                        }

                        // Raised before the request, so the first suggested change already gets
                        // the count-1 delay of 900000 ms on success.
                        ++KNDGuidanceManager.this.dynamicRetryCnt;
                        KNRouteChangeLog routeChangeLog = new KNRouteChangeLog();
                        routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Dynamic_Route, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                        KNDGuidanceManager.this.rgrpContainer.reqRgrpUsingLink(linkId, s_word, true, true, 4, new ReRouteListener() {
                            public void onSuccess() {
                                // Success logs through the trip-wide log, and its request goes out
                                // only for Share-origin trips with no pending valid-position
                                // request. Unlike the other reroute paths, the next check is not
                                // shortened by the GPS sample's age.
                                KNDGuidanceManager.this.routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Dynamic_Route_Success, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                                if(KNDGuidanceManager.this.finishInfo.reqOrigin == KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share && !KNDGuidanceManager.this.rgrpContainer.routeRequestedWithValidPos) {
                                    KNDGuidanceManager.this.routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                                }

                                KNDGuidanceManager.this.readyForDynamic = false;
                                long duration = 600000L;
                                switch(KNDGuidanceManager.this.dynamicRetryCnt) {
                                case 0:
                                    duration = 600000L;
                                    break;
                                case 1:
                                    duration = 900000L;
                                    break;
                                case 2:
                                    duration = 1200000L;
                                    break;
                                case 3:
                                    duration = 1800000L;
                                case 4:
                                    break;
                                default:
                                    duration = 3600000L;
                                }

                                if(KNDGuidanceManager.this.msgHandler.hasMessages(4000)) {
                                    KNDGuidanceManager.this.msgHandler.removeMessages(4000);
                                }

                                KNDGuidanceManager.this.msgHandler.sendEmptyMessageDelayed(4000, duration);
                                KNSoundManager sm = KNSdkInstance.getInstance().getKNSoundManager();
                                sm.resetSoundAdInterval();
                                if(KNDGuidanceManager.this.receiver != null) {
                                    KNDGuidanceManager.this.receiver.routeChanged(KNDGuidanceManager.this.rgrpContainer.routeInfo);
                                }

                            }

                            public void onFail() {
                                KNRouteChangeLog routeChangeLog = new KNRouteChangeLog();
                                routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Dynamic_Route_Fail, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                                routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                                if(KNDGuidanceManager.this.receiver != null) {
                                    KNDGuidanceManager.this.receiver.dynamicSameRoute();
                                }

                            }
                        }, new Bundle[0]);
                    } else {
                        // Same route: the receiver is told, and another request goes out at once.
                        // The loop runs at network pace until the server reports a change, result
                        // is false, the request fails or guidance ends.
                        if(KNDGuidanceManager.this.receiver != null) {
                            KNDGuidanceManager.this.receiver.dynamicSameRoute();
                        }

                        KNDGuidanceManager.this.askDynamicRoute();
                    }
                } else if(KNDGuidanceManager.this.receiver != null) {
                    KNDGuidanceManager.this.receiver.dynamicSameRoute();
                }

            }

            public void onFail() {
                if(KNDGuidanceManager.this.receiver != null) {
                    KNDGuidanceManager.this.receiver.dynamicSameRoute();
                }

            }
        };
        nr.requestData(KNGlobalDef.KNGetURlForGWServer("dynamicroute"), obj, networkListener);
    }

    /**
     * Sends the check-in for the current checkInSt and does nothing once it is CheckInFinished.
     * The route code is 3 for Init, 4 for Start, 1 for Arrived and 2 for every other state,
     * DontSendLog included. It reads rgrpContainer and finishInfo, so it must run before they are
     * released.
     */
    private void reportCheckIn() {
        if(this.checkInSt != KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CheckInFinished) {
            int backupSt = -1;
            switch(this.checkInSt) {
            case KNDGuidanceCheckInSt_Init:
                backupSt = 3;
                break;
            case KNDGuidanceCheckInSt_Start:
                backupSt = 4;
                break;
            case KNDGuidanceCheckInSt_Arrived:
                backupSt = 1;
                break;
            default:
                backupSt = 2;
            }

            // Only states ranked above Start, the finishing ones, close the last segment, add the
            // driven distance to the configuration and may call guideFinished().
            if(this.checkInSt.getValue() > KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Start.getValue()) {
                this.finishInfo.setTempDatas(this.rgrpContainer.rgrpPrimary.totalTime - this.rgrpContainer.rgrpPrimary.remainTimeWithLinkIdx(this.rgrpContainer.mapMatchingPrimary.linkIdx, this.rgrpContainer.mapMatchingPrimary.distFromS), this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.rgrpPrimary.tollFareBeforeRgIdx(this.rgrpContainer.mapMatchingPrimary.rgIdx));
                this.finishInfo.addTempDatas();
                KNSdkInstance.getInstance().getKNConfiguration().addDrivingDist(this.finishInfo.elapsedDist);
                // guideFinished() fires on arrival, or on a route cancel with less than 500 m
                // left, which is counted as arriving.
                if(this.receiver != null && (this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Arrived || this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelRoute && this.rgrpContainer.rgrpPrimary.totalDist - this.rgrpContainer.mapMatchingPrimary.distFromS < 500)) {
                    this.receiver.guideFinished(this.finishInfo);
                }
            }

            // The analytics event is sent for Arrived, CancelGuide, CancelRoute and Terminate
            // only, so DontSendLog still sends the check-in but no event.
            if(this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Arrived || this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelGuide || this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CancelRoute || this.checkInSt == KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Terminate) {
                Map<String, Object> eventData = new HashMap<>();
                // Integer division truncates to 0.1 km before the float conversion; for example,
                // 12345 m gives 123 and then 12.3. Minutes are whole-minute integer division.
                float predictedKm = (float)(this.finishInfo.predictedDist / 100) / 10.0F;
                float elapsedKm = (float)(this.finishInfo.elapsedDist / 100) / 10.0F;
                int predictedMin = this.finishInfo.predictedTime / 60;
                int elapsedMin = this.finishInfo.getElapsedTime() / 60;
                switch(this.finishInfo.reqOrigin) {
                case KNRGRPContainerReqOrigin_Beehive:
                    eventData.put("시작방법", "벌집");
                    break;
                case KNRGRPContainerReqOrigin_Recent:
                    eventData.put("시작방법", "방문이력");
                    break;
                case KNRGRPContainerReqOrigin_SearchResult:
                    eventData.put("시작방법", "검색");
                    break;
                case KNRGRPContainerReqOrigin_Share:
                    eventData.put("시작방법", "장소공유");
                    break;
                case KNRGRPContainerReqOrigin_Map:
                    eventData.put("시작방법", "지도");
                    break;
                default:
                    break;
                }

                switch(this.finishInfo.rpOption) {
                case KNNaviRPOption_Bike:
                    eventData.put("길안내옵션", "자동차전용제외");
                    break;
                case KNNaviRPOption_Easy:
                    eventData.put("길안내옵션", "큰길우선");
                    break;
                case KNNaviRPOption_Fast:
                    eventData.put("길안내옵션", "빠른길");
                    break;
                case KNNaviRPOption_Free:
                    eventData.put("길안내옵션", "무료");
                    break;
                case KNNaviRPOption_Short:
                    eventData.put("길안내옵션", "최단거리");
                    break;
                case KNNaviRPOption_Expressway:
                    eventData.put("길안내옵션", "고속도로");
                    break;
                case KNNaviRPOption_General:
                    eventData.put("길안내옵션", "일반도로");
                    break;
                case KNNaviRPOption_None:
                    eventData.put("길안내옵션", "별도옵션");
                    break;
                default:
                    break;
                }

                eventData.put("예상주행거리(값)", Float.valueOf(predictedKm));
                eventData.put("실제주행거리(값)", Float.valueOf(elapsedKm));
                // The distance buckets are lower-bound inclusive, so exactly 5.0 km falls into the
                // second bucket. The time buckets below work the same way.
                if(predictedKm < 5.0F) {
                    eventData.put("예상주행거리(구간)", "5km미만");
                } else if(predictedKm < 10.0F) {
                    eventData.put("예상주행거리(구간)", "5~10km");
                } else if(predictedKm < 30.0F) {
                    eventData.put("예상주행거리(구간)", "10~30km");
                } else if(predictedKm < 50.0F) {
                    eventData.put("예상주행거리(구간)", "30~50km");
                } else if(predictedKm < 100.0F) {
                    eventData.put("예상주행거리(구간)", "50~100km");
                } else if(predictedKm < 200.0F) {
                    eventData.put("예상주행거리(구간)", "100~200km");
                } else if(predictedKm < 300.0F) {
                    eventData.put("예상주행거리(구간)", "200~300km");
                } else {
                    eventData.put("예상주행거리(구간)", "300km이상");
                }

                if(elapsedKm < 5.0F) {
                    eventData.put("실제주행거리(구간)", "5km미만");
                } else if(elapsedKm < 10.0F) {
                    eventData.put("실제주행거리(구간)", "5~10km");
                } else if(elapsedKm < 30.0F) {
                    eventData.put("실제주행거리(구간)", "10~30km");
                } else if(elapsedKm < 50.0F) {
                    eventData.put("실제주행거리(구간)", "30~50km");
                } else if(elapsedKm < 100.0F) {
                    eventData.put("실제주행거리(구간)", "50~100km");
                } else if(elapsedKm < 200.0F) {
                    eventData.put("실제주행거리(구간)", "100~200km");
                } else if(elapsedKm < 300.0F) {
                    eventData.put("실제주행거리(구간)", "200~300km");
                } else {
                    eventData.put("실제주행거리(구간)", "300km이상");
                }

                eventData.put("예상시간(값)", Integer.valueOf(predictedMin));
                eventData.put("실제주행시간(값)", Integer.valueOf(elapsedMin));
                if(predictedMin < 30) {
                    eventData.put("예상시간(구간)", "30분미만");
                } else if(predictedMin < 60) {
                    eventData.put("예상시간(구간)", "30분~1시간");
                } else if(predictedMin < 120) {
                    eventData.put("예상시간(구간)", "1시간~2시간");
                } else if(predictedMin < 180) {
                    eventData.put("예상시간(구간)", "2시간~3시간");
                } else if(predictedMin < 240) {
                    eventData.put("예상시간(구간)", "3시간~4시간");
                } else if(predictedMin < 300) {
                    eventData.put("예상시간(구간)", "4시간~5시간");
                } else {
                    eventData.put("예상시간(구간)", "5시간이상");
                }

                if(elapsedMin < 30) {
                    eventData.put("실제주행시간(구간)", "30분미만");
                } else if(elapsedMin < 60) {
                    eventData.put("실제주행시간(구간)", "30분~1시간");
                } else if(elapsedMin < 120) {
                    eventData.put("실제주행시간(구간)", "1시간~2시간");
                } else if(elapsedMin < 180) {
                    eventData.put("실제주행시간(구간)", "2시간~3시간");
                } else if(elapsedMin < 240) {
                    eventData.put("실제주행시간(구간)", "3시간~4시간");
                } else if(elapsedMin < 300) {
                    eventData.put("실제주행시간(구간)", "4시간~5시간");
                } else {
                    eventData.put("실제주행시간(구간)", "5시간이상");
                }

                switch(this.checkInSt) {
                case KNDGuidanceCheckInSt_Arrived:
                    eventData.put("길안내종료", "목적지도착");
                    break;
                case KNDGuidanceCheckInSt_CancelGuide:
                    eventData.put("길안내종료", "종료버튼클릭");
                    break;
                case KNDGuidanceCheckInSt_CancelRoute:
                    eventData.put("길안내종료", "경로취소");
                    break;
                case KNDGuidanceCheckInSt_Terminate:
                    eventData.put("길안내종료", "앱종료");
                    break;
                default:
                    eventData.put("길안내종료", "???");
                }

                Context ctx = KNSdkInstance.getInstance().getApplicationContext();
                int screenOrientation = KNGlobalDef.getScreenOrientation(ctx);
                // Orientation 0 picks the first label, and any other value picks the second.
                if(screenOrientation == 0) {
                    eventData.put("가로세로설정", "세로화면");
                } else {
                    eventData.put("가로세로설정", "가로화면");
                }

                eventData.put("실제주행여부", this.driveOver100?"Y":"N");
                KNSdkInstance.getInstance().reqKinsightEvent("길안내", eventData);
            }

            JSONObject obj = new JSONObject();

            try {
                JSONObject startObj = new JSONObject();
                startObj.put("name", this.finishInfo.start.name);
                startObj.put("x", this.finishInfo.start.pos.x);
                startObj.put("y", this.finishInfo.start.pos.y);
                startObj.put("type", 0);
                JSONObject endObj = new JSONObject();
                endObj.put("name", this.finishInfo.goal.name);
                endObj.put("x", this.finishInfo.goal.pos.x);
                endObj.put("y", this.finishInfo.goal.pos.y);
                // The end type is 2 when the container has a beehiveId, though the id sent comes
                // from finishInfo. It is 1 with a POI id and 0 otherwise.
                if(this.rgrpContainer.beehiveId != null) {
                    endObj.put("type", 2);
                    endObj.put("pos_id", this.finishInfo.beehiveId);
                } else if(this.finishInfo.goal.poiId != null) {
                    endObj.put("type", 1);
                    endObj.put("pos_id", this.finishInfo.goal.poiId);
                } else {
                    endObj.put("type", 0);
                }

                obj.put("trans_id", this.finishInfo.transId);
                obj.put("start", startObj);
                obj.put("end", endObj);
                obj.put("route", backupSt);
                obj.put("g_time", this.finishInfo.initialPredictedTime);
                obj.put("g_dist", this.finishInfo.initialPredictedDist);
                obj.put("s_word", this.finishInfo.s_word);
                obj.put("c_code", this.finishInfo.c_code);
                // Trip statistics, including the remaining distance r_dist, are added only for
                // route codes 1 and 2, which are the arrival and cancel-type states.
                if(backupSt == 1 || backupSt == 2) {
                    obj.put("a_time", this.finishInfo.getElapsedTime());
                    obj.put("dist", this.finishInfo.elapsedDist);
                    obj.put("ba_cnt", this.finishInfo.breakAwayCnt);
                    obj.put("retry_cnt", this.finishInfo.retry_cnt);
                    obj.put("planb_cnt", this.finishInfo.planb_cnt);
                    obj.put("via_cnt", this.finishInfo.via_cnt);
                    obj.put("r_dist", this.rgrpContainer.rgrpPrimary.totalDist - this.rgrpContainer.mapMatchingPrimary.distFromS);
                    obj.put("used_data", this.finishInfo.getDataUsage());
                    obj.put("drv_pt", 0);
                }
            } catch (JSONException e) {
                DebugUtils.error(e);
                return;
            }

            // The result is ignored either way, so no failure reaches guidance.
            new NetworkRequester(KNSdkInstance.getInstance().getApplicationContext()).requestData(KNGlobalDef.KNGetURlForGWServer("checkin"), obj, new NetworkResponseListener() {
                public void onSuccess(JSONObject jsonData) {
                }

                public void onFail() {
                }
            });
            // Only finishing states become CheckInFinished; Init and Start stay as they are so the
            // Start report can still follow.
            if(this.checkInSt.getValue() > KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Start.getValue()) {
                this.checkInSt = KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_CheckInFinished;
            }
        }

    }


    /**
     * Starts a trip. finishInfo must be filled before reportCheckIn(), which sends the Init
     * check-in from it. GPS updates are requested before the first forced update at line 1526.
     * The dynamic check first fires after 300000 ms (5 min), and readyForDynamic starts false.
     */
    public void startGuideWithRGRPContainer(final KNRGRPContainer rgrpContainer, final KNDGuideReceiver receiver) {
        // A new trip replaces the previous container, guideInfo and finishInfo outright.
        this.nowGuiding = true;
        this.startedAt = Calendar.getInstance();
        // -1 marks "no sample yet", so the first non-negative speed seeds the average in
        // receiveGPS().
        this.averageSpeed = -1;
        this.state = KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_Init;
        this.receiver = receiver;
        if(this.rgrpContainer != null) {
            this.rgrpContainer = null;
        }

        this.rgrpContainer = rgrpContainer;
        if(this.guideInfo != null) {
            this.guideInfo = null;
        }

        this.guideInfo = new GuideInfo();
        if(this.finishInfo != null) {
            this.finishInfo = null;
        }

        this.finishInfo = new GuideFinishInfo();
        // Copies the request's origin, option, ids, endpoints, initial predictions and usage
        // baseline so the closing report does not depend on a container that rerouting replaces.
        this.finishInfo.reqOrigin = this.rgrpContainer.reqOrigin;
        this.finishInfo.rpOption = this.rgrpContainer.rpOption;
        this.finishInfo.transId = this.rgrpContainer.transId;
        this.finishInfo.beehiveId = this.rgrpContainer.beehiveId;
        this.finishInfo.start = this.rgrpContainer.routeInfo.start;
        this.finishInfo.goal = this.rgrpContainer.routeInfo.goal;
        this.finishInfo.initialPredictedTime = this.rgrpContainer.routeInfo.totalTime_primary;
        this.finishInfo.initialPredictedDist = this.rgrpContainer.routeInfo.totalDist_primary;
        this.finishInfo.startDataUsage = this.rgrpContainer.startDataUsage;
        this.finishInfo.s_word = this.rgrpContainer.s_word;
        this.finishInfo.c_code = this.rgrpContainer.c_code;
        this.finishInfo.checkinAd = this.rgrpContainer.checkinAd;
        this.driveOver100 = false;
        this.checkInSt = KNDGuidanceManager.KNDGuidanceCheckInSt.KNDGuidanceCheckInSt_Init;
        // With Init the check-in carries route code 3 and only the basic fields.
        this.reportCheckIn();
        if(this.routeChangeLog != null) {
            this.routeChangeLog = null;
        }

        this.routeChangeLog = new KNRouteChangeLog();
        if(this.safetyRg != null) {
            this.safetyRg = null;
        }

        if(this.laneInfo != null) {
            this.laneInfo = null;
        }

        if(this.multiRouteInfo != null) {
            this.multiRouteInfo = null;
        }

        if(this.multiRouteShowingTime != null) {
            this.multiRouteShowingTime = null;
        }

        // The cache manager survives between trips, so resources fetched earlier stay available.
        if(this.cacheManager == null) {
            this.cacheManager = new KNCacheResourceManager();
        }

        KNGPSManager gpsMgr = KNSdkInstance.getInstance().getKNGPSManager();
        gpsMgr.requestUpdate(this);
        gpsMgr.checkFirstFixGps();
        this.sndRgIdx = 0;
        KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
        // When dynamic reroute is enabled, the first check is posted 300000 ms out, replacing any
        // check left over.
        if(config.useDynamicReroute) {
            if(this.msgHandler.hasMessages(4000)) {
                this.msgHandler.removeMessages(4000);
            }

            this.readyForDynamic = false;
            this.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
        }

        KNSoundManager sm = KNSdkInstance.getInstance().getKNSoundManager();
        sm.resetSoundAdInterval();
        KNSoundReceiverItem startSnd = new KNSoundReceiverItem();
        startSnd.setOnListener(this);
        startSnd.addSound(3);
        // The start sounds are 3 and then 900 or 10900.
        startSnd.addSound((int)(Math.random() * 2.0D) * 10000 + 900);
        sm.play(startSnd);
        if(this.reDetector == null) {
            this.reDetector = new RouteDetector();
        }

        this.reDetector.startWithTransId(this.rgrpContainer.transId);
        if(this.trafficUploader == null) {
            this.trafficUploader = new KNTrafficUploader();
        }

        // true marks the uploader's start of a new trip, where route changes pass false.
        this.trafficUploader.startWithTransId(this.rgrpContainer.transId, this.rgrpContainer.rgrpPrimary, true);
        if(this.gpsUploader == null) {
            this.gpsUploader = new GpsUploader();
        }

        this.gpsUploader.startWithTransId(this.rgrpContainer.transId);
        if(this.receiver != null) {
            this.receiver.routeChanged(rgrpContainer.routeInfo);
        }

        // The forced first update uses the GPS manager's lastGpsData, so guideInfo and the
        // receiver are filled before the first new sample arrives.
        this.updateGuide(KNSdkInstance.getInstance().getKNGPSManager().lastGpsData, true);
        config = KNSdkInstance.getInstance().getKNConfiguration();
        // Saves the container through FileUtils so deserialize() can load it back later.
        FileUtils.KNRGRPContainerDataSave(this.rgrpContainer);
        DebugUtils.debug("주행 시작 시 요금 정보 삭제");
        // The toll info file is removed at each start; stopGuideWithCheckSt() has the container
        // write its latest toll infos first.
        FileUtils.deleteFileAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "toll_infos.dat");
    }

    /**
     * Only acts while guiding. reportCheckIn() runs first because it reads rgrpContainer and
     * finishInfo, which are released below. Closing ads need more than 600 s since start and a
     * non-null startedAt. finishInfo is kept after stop.
     */
    public void stopGuideWithCheckSt(KNDGuidanceManager.KNDGuidanceCheckInSt checkSt) {
        if(this.nowGuiding) {
            this.state = KNDGuidanceManager.KNDGuidanceState.KNDGuidanceState_Init;
            // The caller's state decides the route code and the analytics event that
            // reportCheckIn() sends.
            this.checkInSt = checkSt;
            this.reportCheckIn();
            this.driveOver100 = false;
            if(this.startedAt != null) {
                // sm holds seconds since start, so the closing ad needs more than ten minutes of
                // guidance.
                float sm = (float)(Calendar.getInstance().getTimeInMillis() - this.startedAt.getTimeInMillis()) / 1000.0F;
                if(sm > 600.0F) {
                    KNSoundManager soundManager = KNSdkInstance.getInstance().getKNSoundManager();
                    soundManager.resetSoundAdInterval();
                    if(soundManager.soundAdExist()) {
                        soundManager.setSoundAdPlayInterval();
                        KNSoundReceiverItem adSnd = new KNSoundReceiverItem();
                        adSnd.setOnListener(this);
                        // The ad is 2301, 12301, 22301 or 32301, as on arrival.
                        adSnd.addSound((int)(Math.random() * 4.0D) * 10000 + 2301);
                        soundManager.play(adSnd);
                    }
                }
            }

            // GPS updates stop before the container is dropped, which keeps later samples from
            // reaching updateGuide() with a null container.
            KNSdkInstance.getInstance().getKNGPSManager().stopUpdate(this);
            if(this.receiver != null) {
                this.receiver = null;
            }

            if(this.rgrpContainer != null) {
                // The container writes its toll infos before it is released.
                this.rgrpContainer.writeLatestTollInfos();
                this.rgrpContainer = null;
            }

            if(this.guideInfo != null) {
                this.guideInfo = null;
            }

            // Removes every queued message: the over-speed repeat, the dynamic check and any 3000.
            this.msgHandler.removeCallbacksAndMessages(null);
            FileUtils.deleteFileAtPath(KNGlobalDef.KNGetSDKDefaultDirPath() + "guidance.dat");
            if(this.reDetector != null) {
                this.reDetector.stop();
                this.reDetector = null;
            }

            if(this.trafficUploader != null) {
                this.trafficUploader.stop();
                this.trafficUploader = null;
            }

            if(this.gpsUploader != null) {
                this.gpsUploader.stop();
                this.gpsUploader = null;
            }

            this.nowGuiding = false;
            KNSdkInstance.getInstance().getKNConfiguration();
        }

    }

    public void closeGuideActivity() {
        if(this.receiver != null) {
            this.receiver.DGuidanceManagerNeedTocloseGuideActivity();
        }

    }

    /**
     * Reroutes from the current position with no announcement before the request. A waypoint adds
     * to via_cnt and uses request type 6, otherwise type 5. The request searches at once only when
     * the matching is Trusted, in a tunnel or near the line.
     */
    public void reRouteNoMentWithCompletion(boolean waypoint, final ReRouteListener rrl) {
        if(this.rgrpContainer != null) {
            if(this.finishInfo != null) {
                if(waypoint) {
                    ++this.finishInfo.via_cnt;
                }

                this.finishInfo.setTempDatas(this.rgrpContainer.rgrpPrimary.totalTime - this.rgrpContainer.rgrpPrimary.remainTimeWithLinkIdx(this.rgrpContainer.mapMatchingPrimary.linkIdx, this.rgrpContainer.mapMatchingPrimary.distFromS), this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.rgrpPrimary.tollFareBeforeRgIdx(this.rgrpContainer.mapMatchingPrimary.rgIdx));
            }

            final KNRouteChangeLog routeChangeLog = new KNRouteChangeLog();
            KNRouteChangeLog.KNRouteChangeLogSt logSt = waypoint?KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Add_Via:KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_BreakAway;
            routeChangeLog.setDatasWithType(logSt, this.rgrpContainer, this.finishInfo);
            // These three conditions mean the matched position can be used as it is; any of them
            // starts the search immediately.
            boolean searchImmediate = this.rgrpContainer.mapMatchingPrimary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Trusted || this.rgrpContainer.mapMatchingPrimary.isTunnel || this.rgrpContainer.mapMatchingPrimary.isNearLine;
            final boolean finalWaypoint = waypoint;
            final boolean finalSearchImmediate = searchImmediate;
            this.rgrpContainer.reqRgrpUsingCurPos(true, searchImmediate, waypoint?6:5, new ReRouteListener() {
                public void onSuccess() {
                    long duration = 600000L;
                    long glt = Calendar.getInstance(Locale.KOREA).getTimeInMillis() - KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData.date.getTimeInMillis();
                    KNDGuidanceManager.this.readyForDynamic = false;
                    routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_BreakAway_Success, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                    routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    switch(KNDGuidanceManager.this.dynamicRetryCnt) {
                    case 0:
                        duration = 600000L;
                        break;
                    case 1:
                        duration = 900000L;
                        break;
                    case 2:
                        duration = 1200000L;
                        break;
                    case 3:
                        duration = 1800000L;
                    case 4:
                        break;
                    default:
                        duration = 3600000L;
                    }

                    if(KNDGuidanceManager.this.msgHandler.hasMessages(4000)) {
                        KNDGuidanceManager.this.msgHandler.removeMessages(4000);
                    }

                    // The next dynamic check uses the shared retry table minus the age of the
                    // matched GPS sample.
                    KNDGuidanceManager.this.msgHandler.sendEmptyMessageDelayed(4000, duration - glt < 0L?0L:duration - glt);
                    if(KNDGuidanceManager.this.receiver != null) {
                        KNDGuidanceManager.this.receiver.routeChanged(KNDGuidanceManager.this.rgrpContainer.routeInfo);
                    }

                    KNSoundManager sm = KNSdkInstance.getInstance().getKNSoundManager();
                    sm.resetSoundAdInterval();
                    KNSoundReceiverItem snd = new KNSoundReceiverItem();
                    // Waypoint success plays sound 5, counts a retry, logs for Share-origin trips
                    // without a pending valid-position request, then reports success.
                    if(finalWaypoint) {
                        snd.setOnListener(KNDGuidanceManager.this);
                        snd.addSound(5);
                        sm.play(snd);
                    }

                    if(finalWaypoint) {
                        if(KNDGuidanceManager.this.finishInfo != null) {
                            ++KNDGuidanceManager.this.finishInfo.retry_cnt;
                        }

                        if(KNDGuidanceManager.this.finishInfo.reqOrigin == KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share && !KNDGuidanceManager.this.rgrpContainer.routeRequestedWithValidPos) {
                            routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                        }

                        if(rrl != null) {
                            rrl.onSuccess();
                        }
                    } else {
                        // A non-waypoint reroute forces an update and resets breakAwayCnt only
                        // when it searched immediately; the caller's listener is notified either
                        // way.
                        if(finalSearchImmediate) {
                            if(KNDGuidanceManager.this.finishInfo != null) {
                                ++KNDGuidanceManager.this.finishInfo.retry_cnt;
                            }

                            KNDGuidanceManager.this.updateGuide(KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData, true);
                            if(KNDGuidanceManager.this.finishInfo != null) {
                                KNDGuidanceManager.this.finishInfo.breakAwayCnt = 0;
                            }
                        }

                        if(rrl != null) {
                            rrl.onSuccess();
                        }
                    }

                }

                public void onFail() {
                    routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_BreakAway_Fail, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                    routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    if(rrl != null) {
                        rrl.onFail();
                    }

                }
            });
        }

    }

    /**
     * Switches the route option before the manual reroute and puts the old option back only if the
     * reroute fails, so on success the new option stays.
     */
    public void anotherRouteWithCompletion(KNNaviProperty.KNNaviRPOption rpOption, final ReRouteListener rrl) {
        if(this.rgrpContainer != null) {
            final KNNaviProperty.KNNaviRPOption oRpOption = this.rgrpContainer.rpOption;
            this.rgrpContainer.rpOption = rpOption;
            this.reRouteWithCompletion(new ReRouteListener() {
                public void onSuccess() {
                    if(rrl != null) {
                        rrl.onSuccess();
                    }

                }

                public void onFail() {
                    KNDGuidanceManager.this.rgrpContainer.rpOption = oRpOption;
                    if(rrl != null) {
                        rrl.onFail();
                    }

                }
            });
        }

    }

    /**
     * Returns Fast when no trip is active.
     */
    public KNNaviProperty.KNNaviRPOption getRpOption() {
        KNNaviProperty.KNNaviRPOption rpOption = KNNaviProperty.KNNaviRPOption.KNNaviRPOption_Fast;
        if(this.rgrpContainer != null) {
            rpOption = this.rgrpContainer.rpOption;
        }

        return rpOption;
    }

    /**
     * Manual reroute (request type 3). The detect sound and dynamicDetecting() fire even when no
     * container exists. Success plays sound 7 only for an immediate search, and always resets
     * breakAwayCnt.
     */
    public void reRouteWithCompletion(final ReRouteListener rrl) {
        DebugUtils.debug("직접재탐색");
        KNSdkInstance.getInstance().getKNSoundManager().playDetectTrafficSound(903, this);
        if(this.receiver != null) {
            this.receiver.dynamicDetecting();
        }

        if(this.rgrpContainer != null) {
            if(this.finishInfo != null) {
                this.finishInfo.setTempDatas(this.rgrpContainer.rgrpPrimary.totalTime - this.rgrpContainer.rgrpPrimary.remainTimeWithLinkIdx(this.rgrpContainer.mapMatchingPrimary.linkIdx, this.rgrpContainer.mapMatchingPrimary.distFromS), this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.mapMatchingPrimary.distFromS, this.rgrpContainer.rgrpPrimary.tollFareBeforeRgIdx(this.rgrpContainer.mapMatchingPrimary.rgIdx));
            }

            final KNRouteChangeLog routeChangeLog = new KNRouteChangeLog();
            routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Manually_ReRoute, this.rgrpContainer, this.finishInfo);
            boolean useLinkPos = this.rgrpContainer.mapMatchingPrimary.matchingSt == KNMapMatching.KNMapMatchingSt.KNMapMatchingSt_Trusted || this.rgrpContainer.mapMatchingPrimary.isTunnel || this.rgrpContainer.mapMatchingPrimary.isNearLine;
            this.rgrpContainer.reqRgrpUsingCurPos(true, useLinkPos, 3, new ReRouteListener() {
                public void onSuccess() {
                    long duration = 600000L;
                    long glt = Calendar.getInstance(Locale.KOREA).getTimeInMillis() - KNDGuidanceManager.this.rgrpContainer.mapMatchingPrimary.matchedGpsData.date.getTimeInMillis();
                    KNDGuidanceManager.this.readyForDynamic = false;
                    routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Manually_ReRoute_Success, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                    routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    switch(KNDGuidanceManager.this.dynamicRetryCnt) {
                    case 0:
                        duration = 600000L;
                        break;
                    case 1:
                        duration = 900000L;
                        break;
                    case 2:
                        duration = 1200000L;
                        break;
                    case 3:
                        duration = 1800000L;
                    case 4:
                        break;
                    default:
                        duration = 3600000L;
                    }

                    if(KNDGuidanceManager.this.msgHandler.hasMessages(4000)) {
                        KNDGuidanceManager.this.msgHandler.removeMessages(4000);
                    }

                    KNDGuidanceManager.this.msgHandler.sendEmptyMessageDelayed(4000, duration - glt < 0L?0L:duration - glt);
                    if(KNDGuidanceManager.this.receiver != null) {
                        KNDGuidanceManager.this.receiver.routeChanged(KNDGuidanceManager.this.rgrpContainer.routeInfo);
                    }

                    KNSoundManager sm = KNSdkInstance.getInstance().getKNSoundManager();
                    sm.resetSoundAdInterval();
                    if(useLinkPos) {
                        KNSoundReceiverItem snd = new KNSoundReceiverItem();
                        snd.setOnListener(KNDGuidanceManager.this);
                        snd.addSound(7);
                        sm.play(snd);
                    }

                    if(KNDGuidanceManager.this.finishInfo != null) {
                        KNDGuidanceManager.this.finishInfo.breakAwayCnt = 0;
                    }

                    if(useLinkPos && KNDGuidanceManager.this.finishInfo != null) {
                        ++KNDGuidanceManager.this.finishInfo.retry_cnt;
                    }

                    if(rrl != null) {
                        rrl.onSuccess();
                    }

                }

                public void onFail() {
                    routeChangeLog.setDatasWithType(KNRouteChangeLog.KNRouteChangeLogSt.KNRouteChangeLogSt_Manually_ReRoute_Fail, KNDGuidanceManager.this.rgrpContainer, KNDGuidanceManager.this.finishInfo);
                    routeChangeLog.reqRouteChangeLog(KNDGuidanceManager.this.rgrpContainer);
                    if(rrl != null) {
                        rrl.onFail();
                    }

                }
            });
        }

    }

    /**
     * Sends the current matched position, the goal and the remaining time from the link model;
     * without an active trip it does nothing.
     */
    public void sendKakaoMsg() {
        if(this.rgrpContainer != null) {
            KNSdkInstance.getInstance().sendKakaoMsg(this.rgrpContainer.mapMatchingPrimary.matchedGpsData.pos, this.rgrpContainer.routeInfo.goal, this.rgrpContainer.rgrpPrimary.remainTimeWithLinkIdx(this.rgrpContainer.mapMatchingPrimary.linkIdx, this.rgrpContainer.mapMatchingPrimary.distFromS));
        }

    }

    /** Named forms of the message steps and of the retries, as the listener classes call them. */
    final void onMessage2000() {
        this.repeatOverSpeedWarning();
    }

    final void onMessage3000() {
        this.removePendingMessage3000();
    }

    final void onMessage4000() {
        this.checkDynamicReroute();
    }

    final void reqDynamicReroute() {
        this.askDynamicRoute();
    }

    /**
     * Starts the breakaway reroute again from the given route and matching.
     */
    final void retryReRoute(KNRGRP rgrp, KNMapMatching mapMatching) {
        this.reRouteOnBreakAway(rgrp, mapMatching);
    }

    /**
     * Acts only when the container actually switched routes. It gives the new route a fresh
     * 5-minute dynamic check, restarts the sound cursor, counts a plan-B change, restarts the
     * uploader and forces an update.
     */
    public void changeRoute() {
        if(this.rgrpContainer != null && this.rgrpContainer.changeRoute()) {
            KNConfiguration config = KNSdkInstance.getInstance().getKNConfiguration();
            if(config.useDynamicReroute) {
                if(this.msgHandler.hasMessages(4000)) {
                    this.msgHandler.removeMessages(4000);
                }

                this.msgHandler.sendEmptyMessageDelayed(4000, 300000L);
            }

            this.sndRgIdx = 0;
            if(this.finishInfo != null) {
                ++this.finishInfo.planb_cnt;
            }

            if(this.trafficUploader != null) {
                this.trafficUploader.startWithTransId(this.rgrpContainer.transId, this.rgrpContainer.rgrpPrimary, false);
            }

            if(this.receiver != null) {
                this.receiver.routeChanged(this.rgrpContainer.routeInfo);
            }

            this.updateGuide(KNSdkInstance.getInstance().getKNGPSManager().lastGpsData, true);
        }

    }

    /**
     * The non-forced entry point: an unchanged matching result skips everything but the uploader
     * and the receiver push.
     */
    public void checkGuide(KNGPSData gps) {
        this.updateGuide(gps, false);
    }

    /**
     * Coming back to the foreground pushes the current guideInfo at once, since updates were held
     * back while in the background.
     */
    public void setInBackground(boolean flag) {
        this.inBackground = flag;
        if(!this.inBackground && this.nowGuiding && this.receiver != null) {
            this.receiver.guideChanged(this.removeExpiredYugoInfo(this.guideInfo), this.state);
        }

    }

    public void serialize() {
    }

    /**
     * Loads a container through the same FileUtils helper pair that startGuideWithRGRPContainer()
     * saves with.
     */
    public KNRGRPContainer deserialize() {
        return FileUtils.KNRGRPContainerDataLoad();
    }


    @Override
    public void receiveGPS(KNGPSData gpsData) {

        // Negative speeds leave the average alone, but the sample is still processed below.
        if(gpsData.speed >= 0) {
            if (this.averageSpeed < 0) {
                this.averageSpeed = gpsData.speed;
            } else {
                // Integer moving average with weight 1/5 for the new sample, floored at 1. For
                // example, an average of 50 and a speed of 70 give (200 + 70) / 5 = 54.
                this.averageSpeed = Math.max((this.averageSpeed * 4 + gpsData.speed) / 5, 1);
            }
        }

        checkGuide(gpsData);
    }

    @Override
    public void receiveSound(int i) {
        // Takes the same monitor as updateGuide(), so guidance resumed after playback never
        // overlaps an update, and it runs only during a trip.
        synchronized(this) {
            if(this.nowGuiding) {
                this.playDueGuidance();
            }

        }
    }

    /**
     * Several constants share a value, for example Dist_100 and Dist_150 are both 0. Because they
     * are still distinct constants, the speed hysteresis compares getValue() and not the constants
     * themselves.
     */
    public enum KNDGuidanceMapScale {
        KNDGuidanceMapScale_1(0),
        KNDGuidanceMapScale_2(1),
        KNDGuidanceMapScale_3(2),
        KNDGuidanceMapScale_4(3),
        KNDGuidanceMapScale_5(4),
        KNDGuidanceMapScale_6(5),
        KNDGuidanceMapScale_7(6),
        KNDGuidanceMapScale_Spd_0(KNDGuidanceMapScale_2.getValue()),
        KNDGuidanceMapScale_Spd_20(KNDGuidanceMapScale_3.getValue()),
        KNDGuidanceMapScale_Spd_40(KNDGuidanceMapScale_4.getValue()),
        KNDGuidanceMapScale_Spd_60(KNDGuidanceMapScale_5.getValue()),
        KNDGuidanceMapScale_Spd_80(KNDGuidanceMapScale_6.getValue()),
        KNDGuidanceMapScale_Spd_100(KNDGuidanceMapScale_7.getValue()),
        KNDGuidanceMapScale_Dist_100(KNDGuidanceMapScale_1.getValue()),
        KNDGuidanceMapScale_Dist_150(KNDGuidanceMapScale_1.getValue()),
        KNDGuidanceMapScale_Dist_350(KNDGuidanceMapScale_4.getValue()),
        KNDGuidanceMapScale_Dist_550(KNDGuidanceMapScale_5.getValue());

        private int value;

        private KNDGuidanceMapScale(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    public enum KNDGuidanceState {
        KNDGuidanceState_Init(0),
        KNDGuidanceState_StartGuide(1),
        KNDGuidanceState_OnGuide(2),
        KNDGuidanceState_EndGuide(3);

        private int value;

        private KNDGuidanceState(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }

    /**
     * Order matters: reportCheckIn() treats every value above Start's 1 as a finishing state, and
     * CheckInFinished ends all reporting.
     */
    public enum KNDGuidanceCheckInSt {
        KNDGuidanceCheckInSt_Init(0),
        KNDGuidanceCheckInSt_Start(1),
        KNDGuidanceCheckInSt_Arrived(2),
        KNDGuidanceCheckInSt_CancelRoute(3),
        KNDGuidanceCheckInSt_CancelGuide(4),
        KNDGuidanceCheckInSt_Terminate(5),
        KNDGuidanceCheckInSt_DontSendLog(6),
        KNDGuidanceCheckInSt_CheckInFinished(7);

        private int value;

        private KNDGuidanceCheckInSt(int value) {
            this.value = value;
        }

        public final int getValue() {
            return this.value;
        }
    }
}
