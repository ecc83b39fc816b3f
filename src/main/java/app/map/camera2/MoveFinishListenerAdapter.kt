/*
 * Adapts the SDK's camera-move listener to an optional callback that receives the controller's
 * lastDrawMbr when a move finishes; with a null callback, nothing happens.
 */
package app.map.camera2

import app.geom.BoundingBox
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener

internal class MoveFinishListenerAdapter(private val callback: ((BoundingBox) -> Unit)?, private val controller: MapViewController) :
    OnKNMoveCameraListener {
    override fun onMoveFinish() {
        callback?.invoke(controller.lastDrawMbr)
    }
}
