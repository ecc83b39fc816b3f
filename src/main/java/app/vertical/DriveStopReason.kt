package app.vertical

/**
 * Adding a constant breaks every exhaustive when over this enum until it is handled.
 */
enum class DriveStopReason {
    PAYMENT_FAIL, //탑승 중 카드 결제 오류
    MAX_TIME_EXCEED, //최대 탑승 가능 시간 초과
    NO_DATA_TIME_OUT, //수신 끊긴 시간 초과
    FORCE_RESTART,  //사용자에 의한 튜토리얼 시작
    UNKNOWN
}
