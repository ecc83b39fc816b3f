package com.brisavik.navi.drive.view.dialog

import drivesettings.RgTiltManager

internal object Speed4Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        // toInt() drops the fraction: 8.7 becomes 8, and NaN becomes 0.
        RgTiltManager.setSPEED4(p1.toInt())
    }
}
