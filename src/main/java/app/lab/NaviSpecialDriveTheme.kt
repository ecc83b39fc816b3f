package app.lab

/**
 * 길 안내 중 지도 특수 주행 테마 효과 객체.
 */
data class NaviSpecialDriveTheme(
    val code: ThemeCode,
    val status: ThemeStatus,
    val themeGuideUrl: String?
) {
    /**
     * NOT_DEFINED is an ordinary constant with no fallback mapping in this class.
     */
    enum class ThemeCode {
        CHOONSIC,
        JORDY,
        LOVELY_APEACH,
        NOT_DEFINED
    }
    enum class ThemeStatus {
        DEPRECATED,
        FAIL,
        NOT_EXPOSED,
        OK
    }
}
