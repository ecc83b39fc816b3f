package app.navi.route

/**
 * NORMAL is the default, and clearExternalSchemeData restores it.
 */
enum class NaviType {
    NORMAL,
    B2B,
    WIDGET,

    /**
     * BIZ스킴 사용 앱
     */
    BIZ
}
