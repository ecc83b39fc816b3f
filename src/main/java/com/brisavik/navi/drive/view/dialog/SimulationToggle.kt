package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object SimulationToggle : Function1<Int, Unit> {
    /**
     * The named argument keeps the value bound to speed even if setSimul's parameters are
     * reordered.
     */
    override fun invoke(p1: Int) {
        // the first parameter keeps its default value
        NaviSettings.setSimul(speed = p1)
    }
}
