package app.map.camera2

import androidx.lifecycle.t0_2
import app.camera.CameraAnimator
import app.car3.NaviSdk
import app.geom.FloatPoint
import app.line.MapMarker2
import app.line.Polyline
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.mapmatch.listener.MoveListener
import app.navi.preset.NaviPreset
import app.route9.Route
import camera.CameraState
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import com.brisavik.knsdk.minimap.MiniMapView
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import touch.TouchType

@Suppress("unused")
class MapViewController : MapOverlayController, CameraMoveCallback, ThemeColorListener {
    private lateinit var centerPoint: FloatPoint
    private lateinit var anchor: FloatPoint
    private var bearing   = 0f
    private var zoom      = 0f
    private var tilt      = 0f
    private lateinit var cachedCoordinate: FloatPoint

    private lateinit var userLocation: MapMarker2
    private lateinit var key: String

    private lateinit var busyFlag: AtomicBoolean
    private var enabled = false

    private var isAnimating = false
    private var isAnimating2 = false

    private lateinit var mapTheme: NaviPreset


    private lateinit var touchType: TouchType


    private lateinit var cameraAnimator: CameraAnimator
    private lateinit var cameraListener: GestureListener
    private lateinit var cameraOnStartMotion: CameraState
    private lateinit var cameraLiveData: t0_2<CameraState>
    private var callbackDelay2 = 0f

    private lateinit var zoomLimits: Pair<Float, Float>
    private lateinit var destroyed: AtomicBoolean

    internal enum class TouchTarget(val value: Int) {
        MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4)
    }
    data class EventDataRoute (val route: Route, val index: Int)

    private var eventData: EventData? = null
    private var mapView: KNBaseMapView? = null

    // 카메라 움직임
    internal fun moveToCamera(
        mapPositionX: Float = -1f,
        mapPositionY: Float = -1f,
        scale: Float        = -1f,
        yawDegree: Float    = -1f,
        pitchDegree: Float  = -1f,
        isAnimate: Boolean  = true,
        animTime: Long      = 0,
        onKnMoveCameraListener: OnKNMoveCameraListener? = null,
        isFling: Boolean = false,
        onMoveAnimationPoint: MoveListener? = null,
        isDirectMove: Boolean = false,
        useNorthHeadingMode: Boolean
    ) {
        // 활성 렌더러가 없으면 이동하지 않음
        activeRenderer() ?: return

        // -1 defaults mean "keep current". Position falls back on any value at or below 0, scale
        // on any value at or below 0, and tilt only on negatives, so pitch 0 is a real value. Yaw
        // falls back only on exactly -1. For example, yaw -90 is passed through.
        val knMapCameraUpdate =
            KNMapCameraUpdate.Creator.targetTo(
                FloatPoint(
                    if (mapPositionX <= 0f) centerPoint.x else mapPositionX,
                    if (mapPositionY <= 0f) centerPoint.y else mapPositionY
                )
            )
                .zoomTo(if (scale > 0f) scale else zoom)
                .tiltTo(if (pitchDegree >= 0f) pitchDegree else tilt)
                .bearingTo(if (yawDegree == -1f) bearing else yawDegree)


        // Only the animated path uses animTime and onMoveAnimationPoint. onKnMoveCameraListener
        // reaches only the immediate path.
        if (isAnimate) {
            cameraAnimator.moveCamera(
                mCameraUpdate = knMapCameraUpdate,
                mCameraUpdateList = null,
                mUseNorthHeadingModeOption = false,
                animationDuration = animTime,
                listener = onMoveAnimationPoint,
                iCameraUpdateListener = null,
            ).start()


        } else {

            moveCameraLegacy(knMapCameraUpdate, false, onKnMoveCameraListener,onMoveAnimationPoint, isDirectMove)
        }
    }

    companion object {
        @JvmStatic
        fun applyCamera(
            controller: MapViewController,
            cameraState: CameraState,
            anchor: FloatPoint,
            renderer: MapRenderer,
            hasMotion: Boolean,
            animate: Boolean,
            cancelPending: Boolean,
            animTime: Long,
            stateFlags: BooleanArray,
            stopListener: OnKNMoveCameraListener?,
            changeListener: OnKNMoveCameraListener?,
            restart: Boolean,
            fixAngle: Boolean
        ) {
            // The clamps below work on cameraOnStartMotion. The caller's cameraState itself is
            // left unclamped.
            val localCameraState = cameraState
            controller.cameraOnStartMotion.copyFrom(localCameraState)
            controller.changeMapCamera(controller.cameraOnStartMotion)


            val cameraCheck = controller.cameraOnStartMotion

            val naviSdk = NaviSdk
            // 중심 좌표를 지도 범위 안으로 제한
            val mapManager = naviSdk.mapManager
            // Bounds are clamped only once the map manager and its engine exist. Before that the
            // position is used as given.
            if (mapManager != null && mapManager.engine != null) {
                cameraCheck.position.x = Math.min(
                    Math.max(cameraCheck.position.x, MapConfig.currentMap!!.bounds.min.x),
                    MapConfig.currentMap!!.bounds.max.x
                )

                cameraCheck.position.y = Math.min(
                    Math.max(cameraCheck.position.y, MapConfig.currentMap!!.bounds.min.y),
                    MapConfig.currentMap!!.bounds.max.y
                )
            }

            if (controller.isAnimating) {

                val animatingMapManager = naviSdk.mapManager
                if (animatingMapManager != null && animatingMapManager.engine != null) {

                    if ((controller.mapView is MiniMapView) || controller.localDipUtils.localEnabled || controller.isAnimating) {
                        // zoomLimits.first is the lower scale and second the upper. For
                        // MiniMapView, an upper limit of 5000 widens to 9999 and a lower of 0.1
                        // raises to 0.16. Example: scale 12000 becomes 9999, and 0.05 becomes
                        // 0.16.
                        val localDelay = if (controller.zoomLimits.second == 5000f && controller.mapView is MiniMapView) 9999f else controller.zoomLimits.second
                        val localDelay2 = if (controller.zoomLimits.first == 0.1f && controller.mapView is MiniMapView == true) 0.16f else controller.zoomLimits.first

                        val tempZoom = cameraCheck.mapScale

                        cameraCheck.mapScale = if (tempZoom <= localDelay) {
                            if (tempZoom >= localDelay2) tempZoom else localDelay2
                        } else {
                            localDelay
                        }
                    } else {
                        val currentMap = MapConfig.currentMap
                        // A map without levels uses 0.16 to 2000. Otherwise the range runs from
                        // the last level's minScale to the first level's maxScale.
                        val minAndMaxLevel = if (currentMap != null && !currentMap.hasLevels()) {
                            Pair(0.16f, 2000.0f)
                        } else {
                            Pair(currentMap!!.levels2[currentMap.levelCount - 1].minScale, currentMap.levels2[0].maxScale)
                        }


                        // A floor of 0.16 applies first, then the level range. Example with the
                        // default range: 0.1 becomes 0.16, and 3000 becomes 2000.
                        val tempZoom = Math.max(0.16f, cameraCheck.mapScale)

                        cameraCheck.mapScale = Math.min(
                            minAndMaxLevel.second,
                            Math.max(minAndMaxLevel.first, tempZoom)
                        )

                    }
                }
            } else {

                val idleMapManager = naviSdk.mapManager
                if (idleMapManager != null && idleMapManager.engine != null) {
                    val currentMap = MapConfig.currentMap
                    val minAndMaxLevel = if (currentMap != null && !currentMap.hasLevels()) {
                        Pair(0.16f, 2000.0f)
                    } else {
                        Pair(currentMap!!.levels2[currentMap.levelCount - 1].minScale, currentMap.levels2[0].maxScale)
                    }

                    if ((controller.mapView is MiniMapView) || controller.localDipUtils.localEnabled) {



                        // The minimap or local mode takes its upper limit from callbackDelay2,
                        // with 5000 widened to 9999 on MiniMapView, and its lower limit from the
                        // level range.
                        val localCallbackDelay = controller.callbackDelay2
                        val localCallbackDelay2 = localCallbackDelay

                        val tempZoom = Math.max(0.16f, cameraCheck.mapScale)

                        cameraCheck.mapScale = Math.min(
                            if (localCallbackDelay2 == 5000f && controller.mapView is MiniMapView) 9999f else localCallbackDelay2,
                            Math.max(minAndMaxLevel.first, tempZoom)
                        )

                    } else {
                        val tempZoom = Math.max(0.16f, cameraCheck.mapScale)

                        cameraCheck.mapScale = Math.min(
                            minAndMaxLevel.second,
                            Math.max(minAndMaxLevel.first, tempZoom)
                        )
                    }
                }
            }
            // Pitch stays within 0 to 50 degrees. For example, 70 becomes 50 and -5 becomes 0.
            cameraCheck.pitch = Math.min(50f, Math.max(0f, cameraCheck.pitch))

            // Controller and view are written together whenever either differs. A coordinate of 0
            // or below leaves the center unchanged.
            if ((controller.centerPoint.x != cameraState.position.x || controller.mapView?.coordinate?.x != controller.centerPoint.x) && cameraState.position.x > 0f) {
                controller.centerPoint.x = cameraState.position.x
                controller.mapView?.coordinate?.x = controller.centerPoint.x
            }

            if ((controller.centerPoint.y != cameraState.position.y || controller.mapView?.coordinate?.y != controller.centerPoint.y) && cameraState.position.y > 0f) {
                controller.centerPoint.y = cameraState.position.y
                controller.mapView?.coordinate?.y = controller.centerPoint.y
            }

            // Bearing is always taken from cameraState, unlike tilt and zoom, which ignore
            // negative or non-positive values.
            if (controller.bearing != cameraState.yawDegree || controller.mapView?.bearing != controller.bearing) {
                controller.setBearing(cameraState.yawDegree)
                controller.mapView?.bearing = controller.bearing
            }

            if (controller.tilt != cameraState.pitch || controller.mapView?.tilt != controller.tilt) {
                if (cameraState.pitch >= 0.0f) {
                    controller.setTilt(cameraState.pitch)
                    controller.mapView?.tilt = controller.tilt
                }
            }
            if (controller.zoom != cameraState.mapScale || controller.mapView?.zoom != controller.zoom) {
                if (cameraState.mapScale > 0.0f) {
                    controller.setZoom(cameraState.mapScale)
                    controller.mapView?.zoom = controller.zoom
                }
            }

            // An anchor component of -1 keeps the current anchor.
            if (anchor.x != -1.0f) {
                if (controller.anchor.x != anchor.x || controller.mapView?.anchor?.x != controller.anchor.x) {
                    controller.anchor.x = anchor.x
                    controller.mapView?.anchor?.x = controller.anchor.x
                }
            }

            if (anchor.y != -1.0f) {
                if (controller.anchor.y != anchor.y || controller.mapView?.anchor?.y != controller.anchor.y) {
                    controller.anchor.y = anchor.y
                    controller.mapView?.anchor?.y = controller.anchor.y
                }
            }

            val intArray =
                MapRenderer.computeLevelInfo(controller.cameraOnStartMotion)
            // If the renderer is destroyed, nothing below runs, but the controller and view fields
            // above have already been updated.
            if (!renderer.destroyed.get()) {

                val cameraState3 = controller.cameraOnStartMotion
                renderer.animationController?.fixAngle = false
                renderer.lastAnimTime.set(animTime)


                // Listeners, flags and target states are swapped under the animatorB lock, so a
                // render pass holding it never sees them half-updated.
                synchronized(renderer.animatorB) {
                    renderer.cameraChangeListener = changeListener
                    renderer.cameraStopListener = stopListener
                    // The renderer counts as moving if a duration is given, else if hasMotion,
                    // else if cancelPending is set. animTime 0 with both flags false means a still
                    // frame.
                    var animating = animTime > 0L
                    if (!animating) {
                        animating = hasMotion
                    }
                    if (!animating) {
                        if (cancelPending) {
                            animating = true
                        } else {
                            animating = false
                        }
                    }
                    // dirtyFlag is raised only on the step from still to moving, not on every call
                    // while already moving.
                    if (animating != renderer.movingFlag.get()
                        && !renderer.movingFlag.get()
                    ) {
                        renderer.dirtyFlag.set(true)
                    }
                    renderer.movingFlag.set(animating)
                    val positionSame = renderer.cameraState.isSameAs(
                        cameraState3
                    ) || renderer.animatorB.isSameAs(cameraState3)
                    val angleChanged =
                        !(renderer.rotationAngle == anchor.y
                                && renderer.centerX == anchor.x)
                    // The camera is pushed again when the target differs from both the rendered
                    // and the pending state, when the pending state lags the rendered one, when
                    // stateFlags has more than four entries and its last is true, or when the
                    // anchor no longer matches rotationAngle and centerX.
                    if (!positionSame || !renderer.animatorB.isSameAs(renderer.cameraState) || stateFlags.size > 4 && stateFlags[stateFlags.size - 1] || angleChanged) {
                        renderer.animationFrame = 0
                        val CameraStateVar = CameraState()
                        val CameraPositionVar =
                            FloatPoint(
                                cameraState3.position.x,
                                cameraState3.position.y
                            )
                        CameraStateVar.position =
                            CameraPositionVar
                        CameraStateVar.mapScale = cameraState3.mapScale
                        CameraStateVar.yawDegree = cameraState3.yawDegree
                        CameraStateVar.pitch = cameraState3.pitch
                        val cameraZoom =
                            renderer.cameraState.mapScale
                        val levelForZoom = MapConfig.levelForScale(cameraZoom)
                        renderer.edgePadding.x = cameraState3.moveGoalPosition.x
                        renderer.edgePadding.y = cameraState3.moveGoalPosition.y
                        val newScale =
                            renderer.cameraState.mapScale

                        // 현재 레벨의 확대/축소 한계와 비교
                        val macCheck = MapConfig.currentMap
                        var levelLimit = 0
                        if (macCheck != null && macCheck.hasLevels() && macCheck.hasBounds()) {
                            val levelCheck = macCheck.levels2?.get(levelForZoom)
                            if (levelCheck != null) {
                                // -1 when the current scale is at or past the level's
                                // expandedMinScale, 1 when at or below reducedMaxScale, otherwise
                                // 0. Both the level and the scale come from the renderer's state
                                // before this update is copied in.
                                levelLimit =
                                    if (levelCheck.expandedMinScale <= newScale) -1 else if (levelCheck.reducedMaxScale >= newScale) 1 else 0
                            }
                        }
                        renderer.levelStatus = levelLimit
                        // A negative entry from computeLevelInfo means "unchanged", so the
                        // renderer's current level, scale or tilt band is kept.
                        val currentLevelVar = if (intArray[0] < 0) renderer.currentLevel else intArray[0].toFloat()
                        val currentScaleVar = if (intArray[1] < 0) renderer.currentScale else intArray[1].toFloat()
                        val currentTiltVar = if (intArray[2] < 0) renderer.currentTiltBand else intArray[2].toFloat()

                        renderer.animationFrame = 1
                        val pendingCancel = renderer.animationJob?.isCancelled
                        // If a cancel was requested and the current animation job is already
                        // cancelled, the whole state update is skipped and the renderer keeps its
                        // previous target.
                        if (!cancelPending || pendingCancel == null || !pendingCancel) {
                            renderer.animateRequested = animate
                            if (restart) renderer.restartFlag.set(restart)
                            // animateFlag follows restart on every call, while restartFlag is only
                            // ever set here.
                            renderer.animateFlag.set(restart)
                            renderer.pendingSteps = 0
                            if (anchor.x >= 0f) {
                                renderer.alphaMin = anchor.x
                            }
                            if (anchor.y >= 0f) {
                                renderer.alphaMax = anchor.y
                            }
                            if (renderer.animationController != null) {
                                renderer.animationController?.fixAngle = fixAngle
                            }
                            var mResponsePath111: Polyline? = null
                            val hasKeyInMap: Boolean =
                                renderer.groundObjectMap.containsKey(renderer.indexCount) && renderer.groundObjectMap.containsKey(renderer.indexCount)
                            if (animate || fixAngle) {
                                renderer.startTime = cameraState3.timestamp
                                if (renderer.animationController != null) {
                                    renderer.animationController?.stopMarkerAnimation()
                                }
                                if (renderer.animationController != null) {
                                    if (fixAngle) {
                                        // With fixAngle, the marker angle comes from
                                        // animationSpeed instead of the yaw.
                                        renderer.animationController?.angle = cameraState3.animationSpeed
                                    } else {
                                        renderer.animationController?.angle = cameraState3.yawDegree
                                    }
                                }
                                if (renderer.animationController != null) {
                                    mResponsePath111 = renderer.animationController?.guideLine
                                }
                                // splitScale is at least 1. A splitFactor of 0.4 truncates to 0
                                // and is raised to 1.
                                mResponsePath111?.splitScale = Math.max(1, renderer.splitFactor.toInt())
                                if (renderer.animationController != null) {
                                    renderer.animationController?.coordinate = FloatPoint(cameraState3.position.x, cameraState3.position.y)
                                }
                            } else if (hasKeyInMap) {
                                val groundLine =
                                    renderer.groundObjectMap
                                        .get(renderer.indexCount) as? Polyline
                                // Any failure while moving the ground line's last point is
                                // ignored, so the camera update still completes.
                                try {
                                    if (groundLine != null && groundLine.position.isNotEmpty()) {
                                        val position = groundLine.position
                                            .lastOrNull()
                                        if (position != null) {
                                            if (renderer.animationController != null) {
                                                mResponsePath111 = renderer.animationController?.guideLine
                                            }
                                            mResponsePath111?.splitScale =
                                                Math.max(1, renderer.splitFactor.toInt())
                                            groundLine.lastPositionWithBackUpUpdate(position, true)
                                        }
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                            // All three states get the same animating flag before the target is
                            // copied into animatorC and animatorB.
                            renderer.cameraState.animating = renderer.animateRequested
                            renderer.animatorB.animating = renderer.animateRequested
                            renderer.animatorC.animating = renderer.animateRequested
                            renderer.resetLevelState()
                            val pickIds = renderer.pickIds
                            pickIds[0] = currentLevelVar.toInt()
                            pickIds[1] = currentScaleVar.toInt()
                            pickIds[2] = currentTiltVar.toInt()
                            renderer.animatorC.copyFrom(cameraState3)
                            renderer.animatorB.copyFrom(cameraState3)

                            // Cleared and set last, so the draw side sees the new target only
                            // after every field above is written.
                            renderer.isMoving.set(false)
                            renderer.drawReady.set(true)
                        }

                    } else {
                        // Nothing changed, so the pending camera is only finished off when the
                        // renderer is not ready and no camera move is in progress.
                        renderer.animateFlag.set(true)
                        if (!renderer.isReady && !renderer.cameraBusy.get()) {
                            // This blocks the calling thread until cameraMoveFinisher returns,
                            // while the animatorB lock is still held.
                            runBlocking {
                                cameraMoveFinisher(renderer)
                            }
                        }
                    }

                }
            }
        }
    }
}
