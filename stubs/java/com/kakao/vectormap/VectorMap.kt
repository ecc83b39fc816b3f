// Stand-in for the Kakao vector map SDK (com.kakao.vectormap), which no registry here serves.
// It is not that SDK and draws nothing: it holds the map's geometry (coordinates, camera, padding,
// viewport) and its label layers, with the members that this project calls.
package com.kakao.vectormap

import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import com.kakao.vectormap.camera.CameraPosition
import com.kakao.vectormap.label.Label
import com.kakao.vectormap.label.LabelLayer
import com.kakao.vectormap.label.LabelManager
import com.kakao.vectormap.mapwidget.InfoWindow
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.tan

/** An empty view where the map would be drawn. */
class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

/** A WGS84 coordinate. */
class LatLng private constructor(val latitude: Double, val longitude: Double) {
    override fun equals(other: Any?) = other is LatLng && other.latitude == latitude && other.longitude == longitude
    override fun hashCode() = latitude.hashCode() * 31 + longitude.hashCode()
    override fun toString() = "LatLng($latitude, $longitude)"

    companion object {
        @JvmStatic
        fun from(latitude: Double, longitude: Double) = LatLng(latitude, longitude)
    }
}

enum class GestureType {
    OneFingerDoubleTap, TwoFingerSingleTap, Pan, Rotate, Zoom, Tilt, LongTapAndDrag, RotateZoom, OneFingerZoom, Unknown
}

/** The map: camera, padding, viewport, gestures, label layers and listeners. Nothing is drawn. */
class KakaoMap {
    val labelManager: LabelManager? = LabelManager()
    var cameraPosition: CameraPosition? = null
    val padding = Rect()
    val viewport = Rect()
    private val gestures = HashMap<GestureType, Boolean>()

    private var terrainClickListener: OnTerrainClickListener? = null
    private var terrainLongClickListener: OnTerrainLongClickListener? = null
    private var poiClickListener: OnPoiClickListener? = null
    private var labelClickListener: OnLabelClickListener? = null
    private var infoWindowClickListener: OnInfoWindowClickListener? = null
    private var cameraMoveStartListener: OnCameraMoveStartListener? = null
    private var cameraMoveEndListener: OnCameraMoveEndListener? = null
    private var paddingChangeListener: OnPaddingChangeListener? = null
    private var viewportChangeListener: OnViewportChangeListener? = null

    fun interface OnTerrainClickListener { fun onTerrainClicked(map: KakaoMap, position: LatLng, screenPoint: PointF) }
    fun interface OnTerrainLongClickListener { fun onTerrainLongClicked(map: KakaoMap, position: LatLng, screenPoint: PointF) }
    fun interface OnPoiClickListener { fun onPoiClicked(map: KakaoMap, position: LatLng, layerId: String, poiId: String) }
    fun interface OnLabelClickListener { fun onLabelClicked(map: KakaoMap, layer: LabelLayer, label: Label) }
    fun interface OnInfoWindowClickListener { fun onInfoWindowClicked(map: KakaoMap, infoWindow: InfoWindow, guiId: String) }
    fun interface OnCameraMoveStartListener { fun onCameraMoveStart(map: KakaoMap, gestureType: GestureType) }
    fun interface OnCameraMoveEndListener { fun onCameraMoveEnd(map: KakaoMap, cameraPosition: CameraPosition, gestureType: GestureType) }
    fun interface OnPaddingChangeListener { fun onPaddingChanged(map: KakaoMap) }
    fun interface OnViewportChangeListener { fun onViewportChanged(map: KakaoMap, viewport: Rect) }

    fun setOnTerrainClickListener(listener: OnTerrainClickListener?) { terrainClickListener = listener }
    fun setOnTerrainLongClickListener(listener: OnTerrainLongClickListener?) { terrainLongClickListener = listener }
    fun setOnPoiClickListener(listener: OnPoiClickListener?) { poiClickListener = listener }
    fun setOnLabelClickListener(listener: OnLabelClickListener?) { labelClickListener = listener }
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) { infoWindowClickListener = listener }
    fun setOnCameraMoveStartListener(listener: OnCameraMoveStartListener?) { cameraMoveStartListener = listener }
    fun setOnCameraMoveEndListener(listener: OnCameraMoveEndListener?) { cameraMoveEndListener = listener }
    fun setOnPaddingChangeListener(listener: OnPaddingChangeListener?) { paddingChangeListener = listener }
    fun setOnViewportChangeListener(listener: OnViewportChangeListener?) { viewportChangeListener = listener }

    fun setGestureEnable(gestureType: GestureType, enable: Boolean) {
        gestures[gestureType] = enable
    }

    /**
     * The coordinate under a screen point, in Web Mercator at the camera's zoom level (256-pixel
     * tiles) around the viewport centre; null while the map has no camera.
     */
    fun fromScreenPoint(x: Int, y: Int): LatLng? {
        val camera = cameraPosition ?: return null
        val worldSize = 256.0 * 2.0.pow(camera.zoomLevel)
        val centerX = (camera.position.longitude + 180.0) / 360.0 * worldSize
        val latRad = Math.toRadians(camera.position.latitude)
        val centerY = (1.0 - ln(tan(latRad) + 1.0 / kotlin.math.cos(latRad)) / PI) / 2.0 * worldSize
        val px = centerX + (x - viewport.exactCenterX())
        val py = centerY + (y - viewport.exactCenterY())
        val longitude = px / worldSize * 360.0 - 180.0
        val latitude = Math.toDegrees(2.0 * atan(exp(PI * (1.0 - 2.0 * py / worldSize))) - PI / 2.0)
        return LatLng.from(latitude, longitude)
    }
}
