package com.kakao.DortaLorSDK.Data.Configuration;

import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty$KNNaviCarType;

/**
 차종 설정 타입
 */
public enum KNConfiguration$KNConfigurationCarType {

    /**
     1종
     */
    KNConfigurationCarType_1(KNNaviProperty$KNNaviCarType.KNNaviCarType_1.getValue()),

    /**
     2종
     */
    KNConfigurationCarType_2(KNNaviProperty$KNNaviCarType.KNNaviCarType_2.getValue()),

    /**
     3종
     */
    KNConfigurationCarType_3(KNNaviProperty$KNNaviCarType.KNNaviCarType_3.getValue()),

    /**
     4종
     */
    KNConfigurationCarType_4(KNNaviProperty$KNNaviCarType.KNNaviCarType_4.getValue()),

    /**
     5종
     */
    KNConfigurationCarType_5(KNNaviProperty$KNNaviCarType.KNNaviCarType_5.getValue()),

    /**
     6종
     */
    KNConfigurationCarType_6(KNNaviProperty$KNNaviCarType.KNNaviCarType_6.getValue()),

    /**
     7종
     */
    KNConfigurationCarType_7(KNNaviProperty$KNNaviCarType.KNNaviCarType_7.getValue());


    /**
     * Holds the KNNaviProperty$KNNaviCarType value, so the int saved as car_type is that enum's
     * value, not this enum's ordinal.
     */
    private int value;

    /*
    *
    * @param value configuration carType value
    *
    * */
    private KNConfiguration$KNConfigurationCarType(int value) {
        this.value = value;
    }


    /*
    *
    * @param none
    * @return configuration carType value
    *
    * */
    public final int getValue() {
        return value;
    }


    /*
    *
    * @param value configuration carType value
    * @return value 를 configuration carType 으로 변환
    *
    * */
    public static KNConfiguration$KNConfigurationCarType fromInt(int value) {
        for (KNConfiguration$KNConfigurationCarType each: KNConfiguration$KNConfigurationCarType.values()) {
            if (each.value == value) {
                return each;
            }
        }
        // A value that matches no type falls back to type 1. When car_type is absent, loadSettings
        // passes 0, which resolves to whichever type has value 0, or to type 1 if none does.
        return KNConfigurationCarType_1;
    }

}
