package app.map.model3

/**
 * 지도 화면 모드
 */
enum class MapDisplayMode(val value: String) {
    /**
     * Each mode carries a lowercase string id in value.
     */
    NORMAL("normal"), NIGHT("night"), HUD("hud")
}
