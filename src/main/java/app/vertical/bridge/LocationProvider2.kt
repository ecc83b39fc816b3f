package app.vertical.bridge

import android.graphics.Point
import app.config.server.GeoPoint
import geo.VerticalAddressInfo

/**
 * 위치/좌표 기능 Bridge 인터페이스
 */
interface LocationProvider2 {
    
    /**
     * 현재 위치 정보 (WGS84)
     */
    suspend fun currentGpsPoint(): GeoPoint?
    
    /**
     * WGS84 ↔ KATEC 변환
     */
    fun wgs84ToKatec(latitude: Double, longitude: Double): Point
    /**
     * KATEC values are Int in both directions, since android.graphics.Point holds Int fields. A
     * WGS84 to KATEC to WGS84 round trip therefore drops fractions.
     */
    fun katecToWgs84(katecX: Int, katecY: Int): GeoPoint
    
    /**
     * 역지오코딩
     */
    suspend fun reverseGeocode(katecX: Int, katecY: Int): VerticalAddressInfo?
    
    /**
     * 거리 계산 (KATEC 좌표 기준)
     */
    fun calcurateDistance(fromKatecX: Int, fromKatecY: Int, toKatecX: Int, toKatecY: Int): Int
    
    /**
     * 캐시된 GPS 좌표(WGS84) 즉시 반환 (suspend 없이)
     */
    val cachedGpsWgs84: GeoPoint

    /**
     * 캐시된 GPS 좌표 반환 (suspend)
     */
    suspend fun cachedGpsPoint(): GeoPoint?
}
