package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object SimulationSetter : Function1<Int, Unit> {
    /**
     * Passes the Int through unchanged; no range check happens in this setter.
     */
    override fun invoke(p1: Int) {
        // the first argument keeps its default value
        NaviSettings.setSimul(speed = p1)
    }
}
