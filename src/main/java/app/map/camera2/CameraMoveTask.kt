/*
 * When a camera animation finishes, fits the camera to the update's bounds or region with an
 * animated move lasting durationMs, passing a clone of the update together with the original. It
 * does nothing when the update's camera has neither bounds nor a region. The user location's
 * fix-angle flag is set first, but only when the viewport also has bounds or a region.
 */
package app.map.camera2

import app.camera.CameraAnimator
import app.geom.util.CameraFitter
import camera.MapViewport
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate

internal class CameraMoveTask(
    private val update: KNMapCameraUpdate,
    private val viewport: MapViewport,
    private val controller: MapViewController,
    private val fixAngle: Boolean,
    private val durationMs: Long,
    private val force: Boolean
) : CameraAnimator.FinishListener {
    override fun onFinish() {
        val coordinate = update.camera
        if (coordinate.bounds != null || coordinate.region != null) {
            if (viewport.bounds != null || viewport.region != null) {
                controller.userLocation.isFixAngle = fixAngle
            }
            val fitter = CameraFitter(controller)
            fitter.fitCameraAnimated(
                update.clone(),
                durationMs,
                true,
                force,
                update,
                true,
                fixAngle
            )
        }
    }
}
