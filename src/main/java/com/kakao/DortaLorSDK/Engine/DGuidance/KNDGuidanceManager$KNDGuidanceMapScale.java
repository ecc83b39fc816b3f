package com.kakao.DortaLorSDK.Engine.DGuidance;

/**
 * Entries 1 to 7 define levels 0 to 6. The Spd_ and Dist_ entries copy one of those levels: Spd_0
 * is 1 and Dist_100 is 0. Aliases must come after the level they read. getValue is not unique.
 */
public enum KNDGuidanceManager$KNDGuidanceMapScale {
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

    private KNDGuidanceManager$KNDGuidanceMapScale(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
