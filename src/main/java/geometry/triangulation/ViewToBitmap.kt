/*
 * Uses the map manager's bitmap when both the manager and the bitmap exist; otherwise it captures
 * the view, and a null capture throws through !!.
 */
package geometry.triangulation

import android.graphics.Bitmap
import android.view.View
import app.car3.SimulNavigator
import app.download2.ViewBitmapCapture

/**
 * 맵 매니저에서 비트맵을 얻지 못하면 뷰를 직접 캡처한다.
 */
object ViewToBitmap {

    fun makeViewToImage(objView: View, imageId: Int, isPublic: Boolean = false): Bitmap {
        val mapView = SimulNavigator.mapManager
        if (mapView != null) {
            val bitmap = mapView.getBitmap(imageId, isPublic)
            if (bitmap != null) return bitmap
        }
        return ViewBitmapCapture.captureViewBitmap(objView, imageId)!!
    }
}
