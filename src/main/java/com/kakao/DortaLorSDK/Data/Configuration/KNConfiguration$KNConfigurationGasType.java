package com.kakao.DortaLorSDK.Data.Configuration;

/**
 *
 * 연료 타입
 * */
public enum  KNConfiguration$KNConfigurationGasType {

    /**
     가솔린
     */
    KNConfigurationGasType_Gasoline(0),

    /**
     디젤
     */
    KNConfigurationGasType_Diesel(1),

    /**
     LPG
     */
    KNConfigurationGasType_LPG(2);

    /**
     * These numbers are persisted as gas_type, so existing constants must keep their values.
     */
    private int value;

    /*
    *
    * @param value  값
    * 연료 타입(가솔린, 디젤 ,LPG)
    *
    * */
    private KNConfiguration$KNConfigurationGasType(int value) {
        this.value = value;
    }

    /*
    *
    * @param none
    * @return 정수형 값
    * 정수형 값을 가져온다.
    *
    * */
    public final int getValue() {
        return value;
    }

    /*
    *
    * @param value  값
    * @return  KNConfigurationGasType
    * 값(정수형)에 따라 타입을 변환
    *
    * */
    public static KNConfiguration$KNConfigurationGasType fromInt(int value) {
        for (KNConfiguration$KNConfigurationGasType each: KNConfiguration$KNConfigurationGasType.values()) {
            if (each.value == value) {
                return each;
            }
        }
        // Unknown stored values fall back to gasoline, the same type loadSettings uses when
        // gas_type is absent.
        return KNConfigurationGasType_Gasoline;
    }

}
