package com.kakao.DortaLorSDK.Data.Configuration;

/**
 * 보이스 타입
 */
public enum KNConfiguration$KNConfigurationVoiceType {

    /**
     여자
     */
    KNConfigurationVoiceType_Woman(0),

    /**
     남자
     */
    KNConfigurationVoiceType_man(1);

    /**
     * Persisted as voice_type, so the 0 and 1 values must stay fixed.
     */
    private int value;

    private KNConfiguration$KNConfigurationVoiceType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static KNConfiguration$KNConfigurationVoiceType fromInt(int value) {
        for (KNConfiguration$KNConfigurationVoiceType each: KNConfiguration$KNConfigurationVoiceType.values()) {
            if (each.value == value) {
                return each;
            }
            }
        // Unknown values become Woman, matching the default for an absent voice_type.
        return KNConfigurationVoiceType_Woman;
    }

}
