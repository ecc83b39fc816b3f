package com.kakao.DortaLorSDK.Engine.DGuidance;

/**
 * Check-in states with fixed values 0 to 7, in declaration order. A new constant needs its own
 * value to keep getValue distinct.
 */
public enum KNDGuidanceManager$KNDGuidanceCheckInSt {
    KNDGuidanceCheckInSt_Init(0),
    KNDGuidanceCheckInSt_Start(1),
    KNDGuidanceCheckInSt_Arrived(2),
    KNDGuidanceCheckInSt_CancelRoute(3),
    KNDGuidanceCheckInSt_CancelGuide(4),
    KNDGuidanceCheckInSt_Terminate(5),
    KNDGuidanceCheckInSt_DontSendLog(6),
    KNDGuidanceCheckInSt_CheckInFinished(7);
    
    private int value;

    private KNDGuidanceManager$KNDGuidanceCheckInSt(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
