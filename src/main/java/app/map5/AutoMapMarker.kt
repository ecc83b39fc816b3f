package app.map5

import android.graphics.Bitmap
import android.graphics.PointF
import app.line.MapMarker
import app.geom.FloatPoint
import app.geom.IntPoint

/**
 * 주요 기능:
- 마커 위치 설정 및 애니메이션 처리
- 마커 이미지 변경
- 픽셀 오프셋 설정
- 마커 가시성 제어
- 마커 참조 및 부가 파라미터 저장 기능


이 클래스는 지도 마커를 쉽게 관리할 수 있게 해주는 래퍼입니다.
기본적인 마커 조작을 위한 편의 메서드들을 제공합니다.
 */
data class AutoMapMarker(
    val mapMarker: MapMarker,
    var param: Any? = null,
) {

    /**
     * param is passed to setInfo only once, at construction. Assigning param later does not update
     * the marker.
     */
    init {
        param?.let { mapMarker.info = it }
    }

    val id get() = mapMarker.id
    /**
     * Builds a new FloatPoint on every read, so changing the result does not move the marker.
     */
    val position get() = mapMarker.coordinate.run { FloatPoint(x, y) }
    var priority get() = mapMarker.priority
        set(value) { mapMarker.priority = value }
    var tag get() = mapMarker.tag
        set(value) { mapMarker.tag = value }
    var visible get() = mapMarker.isVisible
        set(value) { mapMarker.isVisible = value }

    /**
     * With no arguments this moves the marker to (0, 0) with a 0 ms animation.
     */
    fun setAnimate(position: PointF = PointF(0.0f, 0.0f), animTime: Long = 0) {
        mapMarker.animate(FloatPoint(position.x, position.y), animTime)
    }

    fun setImage(bitmap: Bitmap?) {
        mapMarker.icon = bitmap
    }

    fun setPixelOffset(x: Int, y: Int) {
        mapMarker.pixelOffset = IntPoint(x, y)
    }

    fun setPosition(position: PointF) {
        mapMarker.coordinate = FloatPoint(position.x, position.y)
    }

    /**
     * Only toString is overridden. Equality still comes from mapMarker and param.
     */
    override fun toString(): String = "NPAutoMapMarker(mapMarker=$mapMarker, param=$param)"
}
