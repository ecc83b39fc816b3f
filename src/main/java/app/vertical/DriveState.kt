package app.vertical

/**
 * The declared order sets ordinal and compareTo, so reordering changes both.
 */
enum class DriveState {
    // 탑승 시작
    START,

    // 탑승 종료
    END,

    // 리포트 화면 표시
    REPORT
}
