package com.kakao.DortaLorSDK.Engine.DGuidance;

public enum KNRGRPContainer$KNRGRPContainerReqOrigin {
    KNRGRPContainerReqOrigin_Beehive(0),
    KNRGRPContainerReqOrigin_SearchResult(1),
    KNRGRPContainerReqOrigin_Recent(2),
    KNRGRPContainerReqOrigin_Share(3),
    KNRGRPContainerReqOrigin_Map(4);
    
    private int value;

    private KNRGRPContainer$KNRGRPContainerReqOrigin(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Unknown values fall back to Beehive, so an out-of-range code is treated as a Beehive
     * request, including the check-in ad handling.
     */
    public static KNRGRPContainer$KNRGRPContainerReqOrigin fromInt(int value) {
        for (KNRGRPContainer$KNRGRPContainerReqOrigin en : values()) {
            if (en.getValue() == value) {
                return en;
            }
        }
        return KNRGRPContainerReqOrigin_Beehive;
    }
}
