/*
 * Turns map and navigation updates into camera commands emitted on a shared flow for a map view to
 * collect. The public move methods build MoveCamera, MoveCameraToFit or MoveUserLocation commands,
 * and each emission runs in its own coroutine on the given scope, so callers never suspend. Two
 * fields shape the commands: cameraMode, taken from the map setting, and active, read once from
 * the FixedNorthDirection lab feature, which forces bearing to 0. moveMapByNPMap also picks a
 * scale and tilt for each driving update and reports them through the updateTargetAnimation
 * callback.
 */
package app.map.setting

import android.graphics.RectF
import app.geo.NPCoordKatec
import app.geom.FloatPoint
import app.lab.Anchor
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.map.MapLocation
import app.map.MapState as MapSetting
import app.map.camera.CameraAnchorHolder
import app.map.camera.CameraCommand
import app.navi.route.CoordinateConverter
import app.navi.route.NaviSettings
import app.navigation.model.MapState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class MapCameraController(
    private val labManager: LaboratoryManager,
    private val scope: CoroutineScope,
    private val updateTargetAnimation: (MapLocation.TargetAnimation) -> Unit
) {
    /**
     * With no replay and no buffer, a command emitted while nothing collects is dropped, and emit
     * waits until every collector has taken it.
     */
    val event = MutableSharedFlow<CameraCommand>()
    /**
     * Starts at Top and changes only through setMapSetting; moveMapByNPMap reads it to decide
     * follow driving and tilt.
     */
    private var cameraMode = Anchor.Top
    /**
     * Set asynchronously in init, so it reads false until labManager answers; when true, bearing
     * is forced to 0 in moveCamera and moveMapByNPMap.
     */
    private var active = false

    init {
        scope.launch {
            active = labManager.isActive(LabFeature.FixedNorthDirection)
        }
    }

    /**
     * Launching per command keeps callers non-suspending.
     */
    private fun emitEvent(command: CameraCommand) = scope.launch {
        event.emit(command)
    }

    private fun postCameraEvent(
        pos: NPCoordKatec? = null,
        zoom: Float? = null,
        bearing: Float? = null,
        tilt: Float? = null,
        withUserLocation: Boolean = false,
        anchor: FloatPoint? = null,
        isAnimate: Boolean = false,
        duration: Long = 500,
        isFixedDirectionByNPMap: Boolean = false
    ) {
        emitEvent(
            CameraCommand.MoveCamera(
                pos,
                zoom,
                bearing,
                tilt,
                withUserLocation,
                anchor,
                isAnimate,
                duration,
                isFixedDirectionByNPMap
            )
        )
    }

    /**
     * With fixed north active, bearing is replaced by 0f and withUserLocation by false, whatever
     * the caller passed; isFixedDirectionByNPMap is always false on this path.
     */
    fun moveCamera(
        pos: NPCoordKatec? = null,
        zoom: Float? = null,
        bearing: Float? = null,
        tilt: Float? = null,
        withUserLocation: Boolean = false,
        anchor: FloatPoint? = null,
        isAnimate: Boolean = false,
        duration: Long = 500
    ) = when {
        active -> postCameraEvent(pos, zoom, 0f, tilt, false, anchor, isAnimate, duration, false)
        else -> postCameraEvent(pos, zoom, bearing, tilt, withUserLocation, anchor, isAnimate, duration, false)
    }

    /**
     * Centres on the last GPS coordinate known to CoordinateConverter, using the anchor held in
     * CameraAnchorHolder at the time of the call.
     */
    fun moveCameraToCurrentLocation(withUserLocation: Boolean, isAnimate: Boolean = false) {
        emitEvent(
            CameraCommand.MoveCamera(
                CoordinateConverter.recentGps,
                isAnimate = isAnimate,
                withUserLocation = withUserLocation,
                anchor = CameraAnchorHolder.currentAnchor
            )
        )
    }

    /**
     * 좌표 List 와 RectF 를 이용하여 적절한 위치로 지정합니다.
     *
     * @param positions 좌표 List
     * @param rect 맞출 영역
     * @param bearing 카메라 각도
     * @param duration 동작 시간
     */
    fun moveCameraToFit(
        positions: List<NPCoordKatec>,
        rect: RectF? = null,
        zoom: Float? = null,
        bearing: Float? = null,
        tilt: Float? = null,
        withUserLocation: Boolean = false,
        anchor: FloatPoint? = null,
        isAnimate: Boolean = false,
        duration: Long = 500
    ) {
        // Reduces the positions to a bounding box, for example (1,5) and (3,2) give corners (1,2)
        // and (3,5); an empty list returns here and emits nothing.
        val minX = positions.minOfOrNull { it.x } ?: return
            val maxX = positions.maxOfOrNull { it.x } ?: return
            val minY = positions.minOfOrNull { it.y } ?: return
            val maxY = positions.maxOfOrNull { it.y } ?: return
            emitEvent(
                CameraCommand.MoveCameraToFit(
                    FloatPoint(minX, minY),
                    FloatPoint(maxX, maxY),
                    rect,
                    zoom,
                    bearing,
                    tilt,
                    withUserLocation,
                    anchor,
                    isAnimate,
                    duration,
                    false
                )
            )
    }

    fun moveMapByNPMap(
        npMap: MapState,
        stopMoveCamera: Boolean,
        isPortrait: Boolean,
        isIndoor: Boolean
    ) = NPCoordKatec(npMap.x, npMap.y).run {
        // isCurrent holds the tollgate flag and only excludes the 100 m case below.
        val isCurrent = npMap.isTollgate
        // Remaining distance 0 to 100 inclusive counts, so at 100 the camera stops following; a
        // negative distance does not count.
        val isRoadsideUnit = npMap.remainDistanceCurrentRG in 0..100 && !isCurrent

        // Both branches give the same result: following needs a mode other than Top, no guidance
        // point within 100, and fixed north off.
        val isFollowDriving = when (isPortrait) {
            true -> cameraMode != Anchor.Top && !isRoadsideUnit && !active // Top 모드가 아님 && 안내 지점 100m 이내가 아님 && 방향 고정이 아님
            false -> cameraMode != Anchor.Top && !isRoadsideUnit && !active
        }


        // Row index into the scale tables: portrait gives 0 or 2, landscape 1 or 3, for example
        // landscape while following gives 3.
        val mode = if (isPortrait) {
            if (isFollowDriving) 2 else 0
        } else {
            if (isFollowDriving) 3 else 1
        }

        // Indoors the fixed scale is used whatever the road type; otherwise the table row is mode
        // and the column is npMap.scaleIndex.
        val defaultScale = if (isIndoor) {
            APP_MAP_INDOOR_SCALE
        } else if (npMap.isHighWay) {
            NaviSettings.APP_MAP_HIGHWAY_SCALE_TABLE[mode][npMap.scaleIndex]
        } else {
            NaviSettings.APP_MAP_NOT_HIGHWAY_SCALE_TABLE[mode][npMap.scaleIndex]
        }

        val bearing = if (active) 0f else npMap.angle.toFloat()
        // Only Bird tilts: 50 while following, 10 otherwise; every other mode stays flat at 0.
        val tilt = if (isFollowDriving) {
            if (cameraMode == Anchor.Bird) 50f else 0f
        } else {
            if (cameraMode == Anchor.Bird) 10f else 0f
        }

        val highwayRank = npMap.isHighWay
        // When stopMoveCamera is set, only the user marker moves and no camera command is sent.
        if (stopMoveCamera) {
            moveUserLocation(this, npMap.angle.toFloat(), true, isFixedDirectionByNPMap = false)
        } else {
            // With fixed north the camera moves without the user location and the marker is moved
            // by a separate command carrying the fixed-direction flag; otherwise one camera
            // command also moves the user location.
            if (active) {
                postCameraEvent(this, defaultScale, bearing, tilt, false, CameraAnchorHolder.currentAnchor, true, isFixedDirectionByNPMap = active)
                moveUserLocation(this, npMap.angle.toFloat(), true, isFixedDirectionByNPMap = active)
            } else {
                postCameraEvent(this, defaultScale, bearing, tilt, true, CameraAnchorHolder.currentAnchor, true, isFixedDirectionByNPMap = active)
            }
        }
        // Reported on every call, even when the camera is held, with the raw npMap angle rather
        // than the forced bearing.
        updateTargetAnimation(
            MapLocation.TargetAnimation(
                CameraAnchorHolder.currentAnchor,
                this,
                defaultScale,
                npMap.angle.toFloat(),
                tilt,
                false,
                true,
                cameraIndex = mode,
                scaleIndex = npMap.scaleIndex,
                isHighway = highwayRank
            )
        )
    }

    fun moveUserLocation(
        pos: NPCoordKatec? = null,
        angle: Float? = null,
        isAnimate: Boolean = false,
        duration: Long = 500,
        isFixedDirectionByNPMap: Boolean
    ) {
        emitEvent(CameraCommand.MoveUserLocation(pos, angle, isAnimate, duration, isFixedDirectionByNPMap))
    }

    /**
     * 카메라 모드에 맞춰 기울기를 설정합니다.
     *
     * @param mode 카메라 모드: Top 이면 0, 그 외에는 50
     */
    fun setCameraMode(mode: Anchor) {
        // Only tilt is sent, animated with duration 500; cameraMode is not changed here, so
        // moveMapByNPMap keeps the old mode until setMapSetting is called.
        postCameraEvent(null, null, null, if(mode == Anchor.Top) 0f else 50f, false, null, true, 500, false)
    }


    /**
     * 맵 설정을 업데이트합니다.
     *
     * @param setting 맵 설정값
     */
    fun setMapSetting(setting: MapSetting.Data) {
        cameraMode = setting.mapCameraMode
    }

    companion object {
        /**
         * Scale used for every indoor update in place of the highway and non-highway tables.
         */
        private const val APP_MAP_INDOOR_SCALE = 0.4f
    }
}
