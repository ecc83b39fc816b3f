package app.nearby

import android.graphics.Bitmap
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import app.navi.res.StringRes
import app.jalvalin.showCarToast

/**
 * Sends the loaded mini map image as a screen-shot error report to the drive service,
 * or shows the failure toast when the image could not be loaded.
 */
class MiniMapImageLoader(private val navi: NaviScreen) : KNMiniMapImageLoadListener {

    override fun loadFailed() {
        // Uses the same message as ErrorReportFailToast, but shows it directly because no report
        // is sent.
        navi.getCarContext().showCarToast(StringRes.car_error_report_fail);
    }

    override fun loadSuccess(bitmap: Bitmap) {
        // Builds new toast callbacks for each report. The upload outcome picks which one runs.
        navi.driveService.errorReportScreenShot(bitmap, ErrorReportSuccessToast(navi), ErrorReportFailToast(navi))
    }
}
