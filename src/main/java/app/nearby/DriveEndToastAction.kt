/*
 * Shows the business drive-end toast on the car context only when invoked with true; false does
 * nothing.
 */
package app.nearby

import app.jalvalin.showCarToast
import app.navi.res.StringRes

private class DriveEndToastAction(
    private val screen: NaviScreen,
): (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        if(p1) {
            screen.carContext.showCarToast(StringRes.car_business_drive_end_msg)
        }
    }
}
