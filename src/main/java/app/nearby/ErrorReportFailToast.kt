package app.nearby

import app.navi.res.StringRes
import app.jalvalin.showCarToast

/** Shows a "failed" toast on the car context when the error report fails. */
class ErrorReportFailToast(private val navi: NaviScreen) : () -> Unit {

    override fun invoke() {
        // Serves as the failure callback passed to errorReportScreenShot by MiniMapImageLoader.
        navi.getCarContext().showCarToast(StringRes.car_error_report_fail);
    }
}
