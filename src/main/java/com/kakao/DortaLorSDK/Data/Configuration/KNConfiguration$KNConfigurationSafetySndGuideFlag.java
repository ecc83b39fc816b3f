package com.kakao.DortaLorSDK.Data.Configuration;

/**
 안전 정보 음성 안내 여부
 */
public enum KNConfiguration$KNConfigurationSafetySndGuideFlag {

    /**
     음성안내
     */
    KNConfigurationSafetySndGuideFlag_DirSnd(1 << 0),

    /**
     과속방지턱
     */
    KNConfigurationSafetySndGuideFlag_Hump(1 << 1),

    /**
     버스전용차선
     */
    KNConfigurationSafetySndGuideFlag_BusLane(1 << 2),

    /**
     주의 구간
     */
    KNConfigurationSafetySndGuideFlag_Caution(1 << 3),

    /**
     단속카메라
     */
    KNConfigurationSafetySndGuideFlag_DetectTraffic(1 << 4);

    /**
     * Each constant is a distinct bit (1, 2, 4, 8, 16), so they combine with | into
     * safetySndGuideFlag, e.g. Hump | BusLane = 6. There is no fromInt because a stored value can
     * hold several flags at once.
     */
    private int value;

    /*
    *
    * @param value  값
    * 안전 정보 음성 안내 플래그의 정수형 값을 지정한다.
    *
    * */
    private KNConfiguration$KNConfigurationSafetySndGuideFlag(int value) {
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

}
