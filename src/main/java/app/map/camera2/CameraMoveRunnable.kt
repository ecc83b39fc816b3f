package app.map.camera2

import app.geom.FloatPoint
import app.map.render.MapRenderer
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener

/**
 * A camera move handed to the surface manager's task queue when there is no map view; it applies
 * the camera on the render thread as MapViewController.applyCamera does.
 */
internal class CameraMoveRunnable(
    private val controller: MapViewController,
    private val cameraState: CameraState,
    private val anchor: FloatPoint,
    private val renderer: MapRenderer,
    private val hasMotion: Boolean,
    private val animate: Boolean,
    private val cancelPending: Boolean,
    private val animTime: Long,
    private val stateFlags: BooleanArray,
    private val stopListener: OnKNMoveCameraListener?,
    private val changeListener: OnKNMoveCameraListener?,
    private val restart: Boolean,
    private val fixAngle: Boolean
) : Runnable {
    override fun run() {
        MapViewController.applyCamera(
            controller, cameraState, anchor, renderer, hasMotion, animate, cancelPending, animTime,
            stateFlags, stopListener, changeListener, restart, fixAngle
        )
    }
}
