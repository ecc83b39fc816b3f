package app.drivingmode

/**
 * Each mode carries a fixed string value alongside its name.
 */
enum class DrivingMode(val value: String) {
    /**
     * 경로 주행 모드
     */
    DRIVING("route"),

    /**
     * 안전 운전 모드
     */
    SAFE_DRIVING("safe"),

    /**
     * 선택한 경로 없음
     */
    NOT_DRIVING("notDrive")
}
