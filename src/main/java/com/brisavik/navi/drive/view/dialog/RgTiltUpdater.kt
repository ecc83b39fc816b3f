package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings as RgTiltManager

/**
 * Forwards the value to RgTiltManager unchanged, with no clamping or range check.
 */
object RgTiltUpdater : (Int) -> Unit {
    override fun invoke(value: Int) = RgTiltManager.setRgTilt(value)
}
