/*
 * Ignores its Boolean argument and only sends the stop-charging close click to AnalyticsLogger.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.booking

import analytics.AnalyticsLogger

object StopChargingCloseListener : (Boolean) -> Unit {
    override fun invoke(arg: Boolean) {
        AnalyticsLogger.sendClickStopChargingClose()
    }
}
