package com.kakao.DortaLorSDK.Engine.Tovi;

import android.content.Context;

import com.kakao.DortaLorSDK.Engine.DGuidance.KNDGuidanceManager;
import com.kakao.DortaLorSDK.Engine.DGuidance.reference.GuideInfo;
import com.kakao.DortaLorSDK.Engine.SGuidance.reference.SafetyGuideInfo;

/**
 * The link to a Tovi in-car device, which shows the guidance and can lend its GPS.
 * The device is not rebuilt: this plain stand-in never finds one, so it keeps the last guidance it
 * was given and sends nothing.
 */
public class KNToviManager {
    private final Context context;
    private boolean gpsRequested;
    private GuideInfo lastGuideInfo;
    private KNDGuidanceManager.KNDGuidanceState lastState;
    private SafetyGuideInfo lastSafetyGuideInfo;

    public KNToviManager(Context context) {
        this.context = context;
    }

    public void requestGps() {
        gpsRequested = true;
    }

    public void stopGps() {
        gpsRequested = false;
    }

    public boolean isGpsRequested() {
        return gpsRequested;
    }

    public void setNaviChangedData(GuideInfo guideInfo, KNDGuidanceManager.KNDGuidanceState state) {
        this.lastGuideInfo = guideInfo;
        this.lastState = state;
    }

    public void setSafetyModeChangedData(SafetyGuideInfo guideInfo) {
        this.lastSafetyGuideInfo = guideInfo;
    }
}
