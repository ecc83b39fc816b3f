package com.kakao.DortaLorSDK.Engine.SGuidance;

/**
 * A safety of the single-point kind (safetyType 1): a camera or hazard watched at one position.
 */
public class KNSafetyPoint extends KNSafety {
    public KNSafetyPoint() {
        safetyType = SAFETY_TYPE_POINT;
    }
}
