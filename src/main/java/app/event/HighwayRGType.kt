package app.event

/**
 * 고속도로 안내 정보의 종류를 정의한 타입
 */
enum class HighwayRGType(var value: Int) {
    /**
     * value equals the ordinal, 0 to 4 in declaration order.
     */
    KNHighwayRGType_IC(0), // IC
    KNHighwayRGType_JC(1), // JC
    KNHighwayRGType_TG(2), // TG
    KNHighwayRGType_SA(3), // 휴게소
    KNHighwayRGType_RA(4), // 쉼터
    ;
}
