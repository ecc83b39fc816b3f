package com.kakao.DortaLorSDK.Data.Configuration;

/**
 * 보이스 언어 타입
 */
public enum KNConfiguration$KNConfigurationVoiceLanguageType {

    /**
     한국어
     */
    KNConfigurationVoiceLanguageType_KOREAN(0),

    /**
     영어
     */
    KNConfigurationVoiceLanguageType_ENGLISH(1),

    /**
     중국어
     */
    KNConfigurationVoiceLanguageType_CHINESE(2);

    /**
     * Persisted as voice_language_type, so existing constants must keep their numbers 0 to 2.
     */
    private int value;

    /*
    *
    * @param value 값
    * 보이스 언어 타입의 정수형 값을 지정한다.
    *
    * */
    private KNConfiguration$KNConfigurationVoiceLanguageType(int value) {
        this.value = value;
    }

    /*
    *
    * @param none
    * @return 값(정수형)
    * 값(정수형)을 반환한다.
    *
    * */
    public final int getValue() {
        return value;
    }

    /*
    *
    * @param value  값
    * @return KNConfigurationVoiceLanguageType
    * 값(정수) 값에 따라 보이스 언어 타입을 가져온다.
    *
    * */

    public static KNConfiguration$KNConfigurationVoiceLanguageType fromInt(int value) {
        for (KNConfiguration$KNConfigurationVoiceLanguageType each: KNConfiguration$KNConfigurationVoiceLanguageType.values()) {
            if (each.value == value) {
                return each;
            }
            }
        // Unknown values fall back to Korean, the same language loadSettings uses when
        // voice_language_type is absent.
        return KNConfigurationVoiceLanguageType_KOREAN;
    }

}
