package app.map

import app.geo.NPCoordKatec
import app.geom.FloatPoint
import app.location4.Location2

// 지도 장소 관련 (사용자, 검색, 경유, 목적지, 자차, 즐겨찾기 이동 등)
data class MapLocation(
    // need location?
    val location: Location2? = null,

    // user or bounds animate option
    val targetAnimation: TargetAnimation? = null
) {
    /**
     * Every field has a default, so TargetAnimation() alone is a valid value; a caller sets only
     * the anchor, position, scale, angle or pitch it needs.
     */
    data class TargetAnimation(
        // 방향 전환 시 이동하지 않는 anchor 속성
        val anchor: FloatPoint? = null,
        // only target location
        val pos: NPCoordKatec? = null,
        // only target scale (& need location)
        val scale: Float? = null,
        // need location?
        val angle: Float? = null,
        val pitch: Float? = null,

        val withUserLocation: Boolean = false,
        val isAnimate: Boolean = false,
        val duration: Long = 500,

        // 메인 지도 관련
        val cameraIndex: Int? = null,
        val scaleIndex: Int? = null,
        val isHighway: Boolean? = null
    )
}
