package com.kakao.DortaLorSDK.Data.Configuration;

/**
 * Persisted as screen_orientation using the values 0 to 2.
 */
public enum KNConfiguration$KNConfigurationScreenOrientation {

    /**
     센서
     */
    KNConfigurationScreenOrientation_Sensor(0),

    /**
     포트레이트
     */
    KNConfigurationScreenOrientation_Portrait(1),

    /**
     랜드스케이프
     */
    KNConfigurationScreenOrientation_LandScape(2);

    private int value;

    private KNConfiguration$KNConfigurationScreenOrientation(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static KNConfiguration$KNConfigurationScreenOrientation fromInt(int value) {
        for (KNConfiguration$KNConfigurationScreenOrientation each: KNConfiguration$KNConfigurationScreenOrientation.values()) {
            if (each.value == value) {
                return each;
            }
            }
        // Unknown values fall back to Sensor, which is also the default for an absent key.
        return KNConfigurationScreenOrientation_Sensor;
    }

}
