/*
 * Map screen data is either a full Success bundle or Empty.
 */
package app.map

/**
 * 사용자에게 노출되는 데이터 구분
 *
 */
sealed class MapRouteState {
    /**
     * Returns Success, or null for Empty, so callers can write state()?.routes.
     */
    operator fun invoke(): Success? = this as? Success

    data class Success(
        val routes: MapRoute,
        val mapLocation: MapLocation,
        val mapComponent: CarIcon2,
        val mapSetting: MapState,
        val mapIndoor: MapIndoor
    ) : MapRouteState()

    data object Empty : MapRouteState()
}
