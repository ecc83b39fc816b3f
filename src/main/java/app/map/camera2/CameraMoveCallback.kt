/*
 * Callbacks telling whether a camera move, with its optional update, finished or was cancelled.
 */
package app.map.camera2

import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate

interface CameraMoveCallback {
    fun onMoveFinish(cameraUpdate: KNMapCameraUpdate?)

    fun onCancel(cameraUpdate: KNMapCameraUpdate?)
}
