package app.map.camera2

import android.graphics.Bitmap

/** Posted to the main thread when the debug log overlay is not drawn: it hides the controller's log view. */
internal class BottomSheetState(private val image: Bitmap?, private val controller: MapViewController) : Runnable {
    override fun run() {
        controller.disableLogView()
    }
}
