package app.indoor2

/**
 * 주차장 면 정보 타입
 * -> UNKNOWN : 사용처에서 정보가 없는 default 값로만 사용되어야 함
 *
 * OCCUPIED_Xxxx : 기존 type 중 OCCUPIED 값이 있는 경우를 뜻함
 *
 */
enum class AreaType(val value: Int) {
    UNKNOWN(-1),
    NORMAL(1),
    DISABLED(2),
    ELECTRIC(3),
    PREGNANT(4),
    WOMAN(5),
    VALET(6),
    ETC(9),

    /**
     * Each OCCUPIED_Xxxx value is its base type plus 10000, e.g. VALET 6 becomes OCCUPIED_VALET
     * 10006.
     */
    OCCUPIED(10000),
    OCCUPIED_GENERAL(10001),
    OCCUPIED_DISABLED_PERSON(10002),
    OCCUPIED_ELECTRIC_VEHICLE(10003),
    OCCUPIED_PREGNANT_WOMAN(10004),
    OCCUPIED_WOMAN(10005),
    OCCUPIED_VALET(10006)
}
