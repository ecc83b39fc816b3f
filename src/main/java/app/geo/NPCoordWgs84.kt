package app.geo

/**
 * WGS84 값 좌표
 *
 * \ingroup NP_TYPE
 */
data class NPCoordWgs84 (
    /**
     * [필수] X 좌표
     */
    val lng: Double = 0.0,
    /**
     * [필수] Y 좌표
     */
    val lat: Double = 0.0,
)
