package com.kakao.DortaLorSDK.Engine.DGuidance;

/**
 * Guidance lifecycle states. The values 0 to 3 follow declaration order.
 */
public enum KNDGuidanceManager$KNDGuidanceState {
    KNDGuidanceState_Init(0),
    KNDGuidanceState_StartGuide(1),
    KNDGuidanceState_OnGuide(2),
    KNDGuidanceState_EndGuide(3);
    
    private int value;

    private KNDGuidanceManager$KNDGuidanceState(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
