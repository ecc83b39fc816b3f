package com.kakao.DortaLorSDK.Data.Configuration;

/**
 *
 * 남은 시간 타입(도착시간, 남은 시간)
 * */
public enum KNConfiguration$KNConfigurationRemainTimeType {

    /**
     남은 시간
     */
    KNConfigurationRemainTimeType_RemainTime(0),

    /**
     도착 시간
     */
    KNConfigurationRemainTimeType_ArrivalTime(1);

    /**
     * Persisted as remain_time_type, so the 0 and 1 mapping must not change.
     */
    private int value;

    /*
    *
    * @param value 값
    * 남은 시간 타입(도착시간, 남은시간)의 정수형 값을 지정한다.
    *
    * */
    private KNConfiguration$KNConfigurationRemainTimeType(int value) {
        this.value = value;
    }

    /*
    *
    * @param none
    * @return 값(정수형)
    *
    * */
    public final int getValue() {
        return value;
    }

    /*
    *
    * @param value  값
    * @return  KNConfigurationRemainTimeType
    * 값(정수형) 에 따른 남은 시간 타입 값을 가져온다.
    *
    * */
    public static KNConfiguration$KNConfigurationRemainTimeType fromInt(int value) {
        for (KNConfiguration$KNConfigurationRemainTimeType each: KNConfiguration$KNConfigurationRemainTimeType.values()) {
            if (each.value == value) {
                return each;
            }
            }
        // Unknown values become RemainTime (0), but an absent remain_time_type loads as
        // ArrivalTime (1), so the two defaults differ.
        return KNConfigurationRemainTimeType_RemainTime;
    }


}
