package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

/**
 * Forwards the value to NaviSettings unchanged, with no clamping or range check.
 */
object RgTiltUpdater : (Int) -> Unit {
    override fun invoke(value: Int) = NaviSettings.setRgTilt(value)
}
