package app.navi.settings

/**
 * Where map data is read from. type is the stored value, the same as app.car3.MapType's.
 */
enum class MapMode(val type: Int) {
    CLOUD(0),
    LOCAL(1),
}
