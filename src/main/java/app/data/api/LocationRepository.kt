package app.data.api

import app.config.server.GeoPoint

interface LocationRepository {

    /**
     * 마지막 위치 정보 초기화
     */
    suspend fun initCachedLastLocation()

    /**
     * 현재 위치 정보
     */
    suspend fun fetchCurrentLocation(): GeoPoint?

    fun cachedCurrentLocation(): GeoPoint?

    companion object {
        // This is one shared instance, returned by getDEFAULT_LOCATION as the app's first position
        // before any location is fetched.
        @JvmField val DEFAULT_LOCATION = GeoPoint(37.5657037, 126.9768616)

        /**
         * 앱 최초 위치
         */
        fun getDEFAULT_LOCATION(): GeoPoint = DEFAULT_LOCATION
    }
}
