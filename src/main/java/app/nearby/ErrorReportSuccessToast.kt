package app.nearby

import app.navi.res.StringRes
import app.jalvalin.showCarToast

/** Shows a "success" toast on the car context once the error report is sent. */
class ErrorReportSuccessToast(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Serves as the success callback passed to errorReportScreenShot by MiniMapImageLoader.
        navi.getCarContext().showCarToast(StringRes.car_error_report_success);
    }
}
