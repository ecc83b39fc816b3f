package com.kakao.DortaLorSDK.Engine.SGuidance.reference;

import com.kakao.DortaLorSDK.Engine.GPS.KNGPSData;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSGuidanceManager;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafety;
import com.kakao.DortaLorSDK.Engine.SGuidance.KNSafetyContainer;

import java.util.ArrayList;

/**
 * What safe-driving mode shows after each fix: the fix, the map scale for its speed, the safeties
 * ahead and those now being warned about.
 */
public class SafetyGuideInfo {
    public KNGPSData gpsData = new KNGPSData();
    public KNSGuidanceManager.KNSGuidanceMapScale mapScaleIdx = KNSGuidanceManager.KNSGuidanceMapScale.values()[0];
    public ArrayList<KNSafety> safeties = new ArrayList<>();
    public ArrayList<KNSafetyContainer> safetiesOnGuide = new ArrayList<>();
}
