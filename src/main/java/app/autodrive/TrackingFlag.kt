package app.autodrive

/**
 * 드라이브 기록 flag 정의
 */
enum class TrackingFlag(val value: Long) {
    /**
     * 알림 제어
     */
    IS_SHOW_NOTI(-1),
    /**
     * 충돌
     */
    CRASH(0)
}
