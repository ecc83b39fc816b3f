/*
 * Route search modes, each paired with its string value.
 */
package app.map.model3

/**
 * 탐색 모드
 */
enum class RouteMode(val value: String) {
    ROUTE("route"), SAFE("safe"), NOT_DRIVE("notDrive")
}
