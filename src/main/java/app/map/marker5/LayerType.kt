package app.map.marker5

/**
 * The marker layers of the home map. Each key names one label layer, and the map settings keep
 * each layer's visibility under its key.
 */
enum class LayerType(val key: String) {
    PLACE("layer_place"),
    SEARCH("layer_search"),
    ROUTE("layer_route"),
    CLICK("layer_click"),
    CCTV("layer_cctv"),
    AD("layer_ad"),
    HOME_VERTICAL("layer_home_vertical"),
}
