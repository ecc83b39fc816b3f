package app.map.camera2

import android.view.ScaleGestureDetector
import app.camera.CameraAnimator
import app.dispatch.DispatcherPools
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.image.PaletteImage
import app.map.gesture.MapGestureListener
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.render.MapRenderer
import app.route9.Route
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

// This file shows one part of the MapViewController class. This part holds the
// camera scale and scroll handling, the canvas item helpers and the stack trace
// text. The members below are declared in other parts of the class:
//   fun activeRenderer(): MapRenderer?
//   fun getCurrentCamera(): CameraState
//   fun removeCanvasItem(item: PaletteImage)
//   fun moveToCamera(...)
//   fun applyCamera(controller: MapViewController, aCamera: CameraState, anchor: FloatPoint, thisApply: MapRenderer, flag1: Boolean, flag2: Boolean, flag3: Boolean, time: Long, camState: BooleanArray, listener: OnKNMoveCameraListener?, listener1: OnKNMoveCameraListener?, flag4: Boolean, flag5: Boolean)
class MapViewController : MapOverlayController, CameraMoveCallback, ThemeColorListener {
    companion object {
        @JvmStatic
        fun applyCameraMove(
            compId: MapViewController,
            aCamera: CameraState,
            anchor: FloatPoint,
            pivot: MapRenderer,
            limitToEnvelope: Boolean,
            checkOrthographicMode: Boolean,
            snap: Boolean,
            movementDurationMs: Long,
            isCamState: BooleanArray,
            motionEventOut: OnKNMoveCameraListener?,
            motionEventIn: OnKNMoveCameraListener?,
            animate: Boolean,
            tiltTranslation: Boolean,
        ) {
            applyCamera(
                compId,
                aCamera,
                anchor,
                pivot,
                limitToEnvelope,
                checkOrthographicMode,
                snap,
                movementDurationMs,
                isCamState,
                motionEventOut,
                motionEventIn,
                animate,
                tiltTranslation,
            )
        }
        @JvmStatic
        fun runListener(controller: MapViewController) {
            controller.cameraListener.onScrollEnd()
        }
    }

    // callback registered by getMapDrawMbr
    var callbackDelay: MoveFinishListenerAdapter? = null

    data class EventDataRoute(
        val route: Route,
        val index: Int,
    )

    enum class TouchTarget(
        touchPriority: Int,
    ) {
        MARKER(0),
        USER_LOCATION(1),
        POI(2),
        ROUTE_LINE(3),
        NORMAL_TOUCH(4),
    }

    var mapView: KNBaseMapView? = null

    /**
     * Drawn from 0 to 99999, so two controllers may get the same key.
     */
    val key: String = Random.nextInt(0, 100000).toString()

    lateinit var savedPoint: FloatPoint

    lateinit var cachedCoordinate: FloatPoint

    lateinit var cameraAnimator: CameraAnimator

    val cameraListener: CameraListenerDispatcher = CameraListenerDispatcher()

        fun addCanvasItem(item: List<PaletteImage>) {
            // Items are keyed by hashCode, so an item with an equal hash replaces the earlier one.
            // Does nothing without an active renderer.
            activeRenderer()?.run { synchronized(canvasItems) { item.forEach { canvasItems.put(it.hashCode(), it) } } }
        }

        fun removeCanvasItem(item: List<PaletteImage>) {
            item.forEach { removeCanvasItem(it) }
        }

        internal fun setCameraForScale(
            detector: ScaleGestureDetector,
            scroll: FloatPoint,
            isAnimated: Boolean,
        ) {
            val camera = getCurrentCamera()
            val renderer = activeRenderer()
            val offSet =
                FloatPoint().also { offSet ->
                    renderer?.run {
                        // Writes the projected focus into offSet. With no active renderer, offSet
                        // stays as constructed.
                        projectToScreen(
                            detector.focusX,
                            detector.focusY,
                            offSet,
                        )
                    }
                }
            // When panning is allowed during a zoom, the camera first follows how far the focus
            // moved (scroll), so the map tracks the fingers before the scale is applied.
            if (mapView?.isPanningEnabledOnZoom() == true) {
                val newOffset =
                    FloatPoint().also { newOffset ->
                        renderer?.run {
                            projectToScreen(
                                detector.focusX - scroll.x,
                                detector.focusY - scroll.y,
                                newOffset,
                            )
                        }
                    }
                val diff: FloatPoint = offSet.minus(newOffset)
                camera.position =
                    camera.position
                        .minus(diff)
            }
            // Zooms about the gesture focus by moving the position toward it by (scaleFactor - 1)
            // of the distance. For example, scaleFactor 1.25 with the focus 100 units right of the
            // position shifts it 25 units right, and mapScale 4 becomes 3.2.
            val diff = offSet.minus(camera.position)
            val factor = detector.scaleFactor - 1
            FloatPoint(diff.x * factor, diff.y * factor).also {
                camera.mapScale /= detector.scaleFactor
                camera.position =
                    camera.position
                        .plus(it)
                moveToCamera(getCurrentCamera(), isAnimated, null, isRotate = true)
            }
        }

        internal fun setCameraForScroll(
            startPoint: FloatPoint,
            endPoint: FloatPoint,
        ) {
            val offset = FloatPoint(0f, 0f)
            activeRenderer()?.apply {
                // project startPoint into offset
                projectToScreen(
                    startPoint.x,
                    startPoint.y,
                    offset,
                    true,
                )
                // Copies the first projection because the same offset object receives the second
                // one.
                val offsetOld =
                    FloatPoint(offset.x, offset.y)
                // project endPoint into offset
                projectToScreen(
                    endPoint.x,
                    endPoint.y,
                    offset,
                    true,
                )
                // Subtracts the screen delta from the position, so the map moves with the drag
                // rather than against it.
                FloatPoint(offset.x - offsetOld.x, offset.y - offsetOld.y).also {
                    getCurrentCamera().position.apply {
                        x -= it.x
                        y -= it.y
                    }
                    moveToCamera(getCurrentCamera(), false, isRotate = true)
                }
            }
        }

        internal fun setCameraForScroll(
            animTime: Long,
            frameRate: Float,
            prev: FloatPoint,
            densityScreen: FloatPoint,
            gestureListener: MapGestureListener?,
            useNorthHeadingMode: Boolean,
        ) {
            activeRenderer()?.apply {
                // Stops any running fling and camera animation before a new fling starts, so only
                // one of them drives the camera.
                flinging.set(false)
                flingStep.set(0)
                cameraAnimator.apply {
                    stop()
                    targetCamera = null
                    startCamera = null
                    isRunning = false
                }
                cachedCoordinate = FloatPoint()
                // The fling runs as a coroutine on the dual dispatcher. The job is kept so a later
                // call can replace it.
                flingJob =
                    CoroutineScope(DispatcherPools.SchedulerDispatchers.dualDispatcher.value).launch(
                        block =
                            CameraFlingAnimator(
                                prev,
                                frameRate,
                                animTime,
                                this@apply,
                                gestureListener,
                                this@MapViewController,
                                useNorthHeadingMode,
                            ),
                    )
            }
        }

        fun getMapDrawMbr(callBack: ((BoundingBox) -> Unit)?) {
            // Only stores the adapter and replaces any earlier one. A null callback is passed on
            // as is.
            callbackDelay =
                MoveFinishListenerAdapter(
                    callBack =
                    callBack,
                    mapViewController =
                    this@MapViewController,
                )
        }
        fun getStackTraceText(): String {
            val sb = StringBuilder()
            // The frames include getStackTrace and this method themselves. lineNumber is negative
            // when a frame has no line information.
            val elements = Thread.currentThread().stackTrace
            for (element in elements) {
                sb.append(element.className + ": " + element.methodName + " : " + element.lineNumber)
                sb.append("\n")
            }
            return sb.toString()
        }
}
