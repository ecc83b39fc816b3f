package com.kakao.DortaLorSDK.Engine.DGuidance;

/**
 * Matching outcome codes 0 to 3 in declaration order. getValue returns the fixed code.
 */
public enum KNRGRPContainer$KNRGRPContainerMatchingResult {
    KNRGRPContainerMatchingResult_MatchingUnChanged(0),
    KNRGRPContainerMatchingResult_MatchingChanged(1),
    KNRGRPContainerMatchingResult_RouteChanged(2),
    KNRGRPContainerMatchingResult_RouteSelected(3);
    
    private int value;

    private KNRGRPContainer$KNRGRPContainerMatchingResult(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
