package app.template

/**
 * Reordering entries changes ordinal and values() order for anything relying on them.
 */
enum class SettingsOption {
    /** 주변 검색 설정 */
    NEARBY_SEARCH,
    /** 경로 옵션 설정 */
    ROUTE_OPTION,
    /** 보이스 볼륨 설정 */
    VOICE_VOLUME,
    /** 보이스 최소화 설정 */
    VOICE_MINIMUM,
    /** 길안내 지도 설정 */
    MAP_SETTING,
    /** 버그 신고 설정 */
    ERROR_REPORT,
}
