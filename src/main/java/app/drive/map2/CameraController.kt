/*
 * Applies camera commands to a KNMapView. moveCamera and moveCameraToFit each build one
 * KNMapCameraUpdate from the command's non-null fields and pass it to the view's animateCamera or
 * moveCamera, chosen by isAnimate. moveUserLocation moves the view's user-location marker rather
 * than the camera. moveCamera skips the view entirely when every given field already matches.
 * Otherwise it records any requested anchor in the shared CameraAnchorHolder, so other code can
 * read the anchor last applied.
 */
package app.drive.map2

import app.geo.NPCoordKatec
import app.geo.toFloatPoint
import app.map.camera.CameraAnchorHolder
import app.map.camera.CameraCommand
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * Keeps no state of its own: every read and write goes to mapView, except the anchor written to
 * CameraAnchorHolder.
 */
class CameraController(private val mapView: KNMapView) {

    fun moveCamera(event: CameraCommand.MoveCamera) {

        // Returns true only when each non-null field of the command equals the view's current
        // value, comparing floats exactly. A command with every field null therefore counts as
        // matching, and moveCamera then does nothing.
        fun isCameraMatching(event: CameraCommand.MoveCamera) : Boolean {

            if (event.bearing != null && event.bearing != mapView.bearing) return false
            if (event.tilt != null && event.tilt != mapView.tilt) return false
            if (event.zoom != null && event.zoom != mapView.zoom) return false

            val anchor = event.anchor
            // The command's anchor y is mirrored before it is compared with the view's, so a
            // command anchor of (0.5, 0.3) matches a view anchor of (0.5, 0.7).
            if(anchor != null && (anchor.x != mapView.anchor.x || (1 - anchor.y) != mapView.anchor.y)) return false
            // The view's coordinate is wrapped in NPCoordKatec, so this equality follows that
            // type's equals.
            if(event.pos != null && event.pos != NPCoordKatec(mapView.coordinate.x, mapView.coordinate.y)) return false

            return true
        }

        // Returning here also leaves CameraAnchorHolder unchanged.
        if (isCameraMatching(event)) {
            return
        }


        // Only the fields the command sets are added to the update; unset ones are left out of it.
        val mapCameraUpdate = KNMapCameraUpdate().apply {
            event.pos?.let { pos ->
                targetTo(pos.toFloatPoint())
            }
            event.bearing?.let { bearing ->
                bearingTo(bearing)
            }
            event.tilt?.let { tilt ->
                tiltTo(tilt)
            }
            event.zoom?.let { zoom ->
                zoomTo(zoom)
            }
            event.anchor?.let { anchor ->
                anchorTo(anchor)
            }
        }

        // duration is passed only on the animated path; a non-animated move ignores it.
        if (event.isAnimate) {
            mapView.animateCamera(
                cameraUpdate = mapCameraUpdate,
                duration = event.duration,
                withUserLocation = event.withUserLocation,
                isFixedDirectionByNPMap = event.isFixedDirectionByNPMap
            )
        } else {
            mapView.moveCamera(
                cameraUpdate = mapCameraUpdate,
                withUserLocation = event.withUserLocation,
                isFixedDirectionByNPMap = event.isFixedDirectionByNPMap
            )
        }

        // Recorded after the view has been given the update. A null anchor leaves the holder's
        // previous value in place.
        event.anchor?.let {
            CameraAnchorHolder.currentAnchor = it
        }
    }

    fun moveCameraToFit(event: CameraCommand.MoveCameraToFit) {



        // Unlike moveCamera, this has no already-matching check and never writes
        // CameraAnchorHolder.
        val mapCameraUpdate = KNMapCameraUpdate().apply {

            val region = KNMapCoordinateRegion.initWithMinMax(
                event.min,
                event.max
            )

            // Fits the region spanned by min and max into event.rect. Bearing, tilt, zoom and
            // anchor are then added to the same update, so KNMapCameraUpdate decides how they
            // combine with the fit.
            this.fitTo(region, event.rect)

            event.bearing?.let { bearing ->
                bearingTo(bearing)
            }

            event.tilt?.let { tilt ->
                tiltTo(tilt)
            }

            event.zoom?.let { zoom ->
                zoomTo(zoom)
            }

            event.anchor?.let { anchor ->
                anchorTo(anchor)
            }
        }

        if (event.isAnimate) {
            mapView.animateCamera(
                cameraUpdate = mapCameraUpdate,
                duration = event.duration,
                withUserLocation = event.withUserLocation,
                isFixedDirectionByNPMap = event.isFixedDirectionByNPMap
            )
        } else {
            mapView.moveCamera(
                cameraUpdate = mapCameraUpdate,
                withUserLocation = event.withUserLocation,
                isFixedDirectionByNPMap = event.isFixedDirectionByNPMap
            )
        }
    }

    fun moveUserLocation(event: CameraCommand.MoveUserLocation) {
        // Does nothing when the view has no user-location marker.
        val userLocation = mapView.userLocation ?: return

        if (event.isAnimate) {
            // A null pos or angle falls back to the marker's current value, so only the parts
            // given change; the same fallback holds on the non-animated path below.
            userLocation.animate(
                coordinate = event.pos?.toFloatPoint() ?: userLocation.coordinate,
                angle = event.angle ?: userLocation.angle,
                duration = event.duration,
                useNorthHeadingMode = event.isFixedDirectionByNPMap
            )
        } else {
            userLocation.coordinate = event.pos?.toFloatPoint() ?: userLocation.coordinate
            userLocation.angle = event.angle ?: userLocation.angle
        }
    }

}
