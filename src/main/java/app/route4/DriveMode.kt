package app.route4

/**
 * 주행 모드 타입
 *
 * - DRIVE: 일반 주행
 * - VISITING_DRIVE: 방문 경로 주행
 * - HISTORY_DRIVE: 이력 기반 주행
 * - SHARE: 공유 경로 주행
 * - SIMULATION_DRIVE: 시뮬레이션 주행
 * - DESTINATION_AROUND: 목적지 주변 주행
 * - APP_TO_APP: 앱 간 연동 주행
 */
enum class DriveMode {
    /**
     * Declaration order fixes each ordinal, so reordering changes ordinal and compareTo results.
     */
    DRIVE, // 일반 주행
    VISITING_DRIVE, // 방문 경로 주행
    HISTORY_DRIVE, // 이력 기반 주행
    SHARE, // 공유 기반 주행
    SIMULATION_DRIVE, // 시뮬레이션 주행
    DESTINATION_AROUND, // 목적지 주변 주행
    APP_TO_APP, // 앱 간 연동 주행
}
