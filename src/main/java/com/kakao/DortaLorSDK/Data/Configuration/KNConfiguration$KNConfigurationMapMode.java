package com.kakao.DortaLorSDK.Data.Configuration;

/**
 * 네비 지도 모드 타입
 */
public enum KNConfiguration$KNConfigurationMapMode {

    /**
     클라우드
     */
    KNConfigurationMapMode_Cloud(0),

    /**
     지도
     */
    KNConfigurationMapMode_Map(1);

    private int value;

    private KNConfiguration$KNConfigurationMapMode(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static KNConfiguration$KNConfigurationMapMode fromInt(int value) {
        for (KNConfiguration$KNConfigurationMapMode each: KNConfiguration$KNConfigurationMapMode.values()) {
            if (each.value == value) {
                return each;
            }
            }
        // Values other than 0 and 1 become Cloud, which also matches the default for an absent
        // map_mode.
        return KNConfigurationMapMode_Cloud;
    }

}
