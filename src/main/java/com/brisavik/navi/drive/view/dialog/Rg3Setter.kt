package com.brisavik.navi.drive.view.dialog

import drivesettings.RgTiltManager

internal object Rg3Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        // toInt() truncates toward zero: 0.99 becomes 0, and 3.5 becomes 3.
        RgTiltManager.setRG3(p1.toInt())
    }
}
