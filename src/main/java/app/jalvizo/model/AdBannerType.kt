package app.jalvizo.model

/** The navigation banner slots; serverCode is the slot's screen code, as the banner response names it. */
enum class AdBannerType(val serverCode: String) {
    HOME_CONFIG("dortalor_home_bottom"),
    MORE_CONFIG("dortalor_viewmore_bottom"),
    CAR_SETTING_CONFIG("dortalor_viewmore_vehiclesetting"),
    MAP_SETTING_CONFIG("dortalor_viewmore_mapdownloadsetting"),
    ROUTE_SETTING_CONFIG("dortalor_viewmore_routesetting"),
    SEARCH_RESULT_CONFIG("dortalor_search_list"),
    DRIVE_END_CONFIG("dortalor_route_complete")
}
