/*
 * Camera-move listener whose finish callback deliberately does nothing at all.
 */
package app.geom.util

import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener

internal class EmptyMoveCameraListener : OnKNMoveCameraListener {
    override fun onMoveFinish() {}
}
