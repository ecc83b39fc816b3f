package app.map6

/**
 * 내 위치 추적 모드.
 */
enum class TrackingMode {
    /**
     * 추적 비활성.
     */
    OFF,
    /**
     * 기본 위치 표시 모드.
     */
    ON_DEFAULT,
    /**
     * 위치 추적 모드.
     */
    ON_TRACKING,
}
