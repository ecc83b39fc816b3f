package com.brisavik.navi.drive.view.dialog

import drivesettings.RgTiltManager

internal object SimulationToggle : Function1<Int, Unit> {
    /**
     * The named argument keeps the value bound to speed even if setSimul's parameters are
     * reordered.
     */
    override fun invoke(p1: Int) {
        // the first parameter keeps its default value
        RgTiltManager.setSimul(speed = p1)
    }
}
