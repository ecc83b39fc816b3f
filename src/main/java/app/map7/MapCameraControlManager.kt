package app.map7

import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.camera.CameraPosition
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan
import map.camera.CameraCommand
import map.geo.toLatLng
import map.model.CameraPadding

/**
 * 지도 카메라 이동과 패딩 관리
 */
class MapCameraControlManager : MapSession {

    private var kakaoMap: KakaoMap? = null

    /** The padding last set on the map, from the owner or from the map's padding event. */
    var cameraPadding: CameraPadding = CameraPadding()

    override fun init(kakaoMap: KakaoMap) {
        this.kakaoMap = kakaoMap
        applyPadding(cameraPadding)
    }

    override suspend fun rollback() {
        applyPadding(cameraPadding)
    }

    override fun clear() {
        kakaoMap = null
    }

    /** Values the command leaves null keep the camera's current ones. */
    fun moveCamera(event: CameraCommand.Move) {
        val map = kakaoMap ?: return
        val current = map.cameraPosition
        val position = event.pos?.toLatLng() ?: current?.position ?: return
        map.cameraPosition = CameraPosition(
            position = position,
            zoomLevel = event.zoomLevel ?: current?.zoomLevel ?: DEFAULT_ZOOM_LEVEL,
            tiltAngle = event.tilt?.value ?: current?.tiltAngle ?: 0.0,
            rotationAngle = event.rotation?.value ?: current?.rotationAngle ?: 0.0,
        )
    }

    /**
     * Centres the points' bounds and takes the largest zoom (at most minZoom) at which they fit in
     * the viewport less the camera padding and the command's padding.
     */
    fun moveCameraToFit(event: CameraCommand.MoveToFit) {
        val map = kakaoMap ?: return
        if (event.points.isEmpty()) return
        val minLat = event.points.minOf { it.latitude }
        val maxLat = event.points.maxOf { it.latitude }
        val minLng = event.points.minOf { it.longitude }
        val maxLng = event.points.maxOf { it.longitude }
        val width = map.viewport.width() - cameraPadding.left - cameraPadding.right - event.padding * 2
        val height = map.viewport.height() - cameraPadding.top - cameraPadding.bottom - event.padding * 2
        var zoom = event.minZoom
        if (width > 0 && height > 0) {
            val spanX = (maxLng - minLng) / 360.0
            val spanY = mercatorY(minLat) - mercatorY(maxLat)
            val zoomX = if (spanX > 0) log2(width / (256.0 * spanX)) else Double.MAX_VALUE
            val zoomY = if (spanY > 0) log2(height / (256.0 * spanY)) else Double.MAX_VALUE
            zoom = min(event.minZoom, max(0, floor(min(zoomX, zoomY)).toInt()))
        }
        map.cameraPosition = CameraPosition(
            position = LatLng.from((minLat + maxLat) / 2.0, (minLng + maxLng) / 2.0),
            zoomLevel = zoom,
            tiltAngle = map.cameraPosition?.tiltAngle ?: 0.0,
            rotationAngle = map.cameraPosition?.rotationAngle ?: 0.0,
        )
    }

    fun setMapPadding(event: CameraCommand.SetMapPadding) {
        cameraPadding = event.padding
        applyPadding(event.padding)
    }

    private fun applyPadding(padding: CameraPadding) {
        kakaoMap?.padding?.set(padding.left, padding.top, padding.right, padding.bottom)
    }

    /** Web Mercator y of a latitude, 0 at the top of the world and 1 at the bottom. */
    private fun mercatorY(latitude: Double): Double {
        val latRad = Math.toRadians(latitude)
        return (1.0 - ln(tan(latRad) + 1.0 / kotlin.math.cos(latRad)) / PI) / 2.0
    }

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 16
    }
}
