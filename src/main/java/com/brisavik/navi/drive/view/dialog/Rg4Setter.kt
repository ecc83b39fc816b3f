/*
 * Truncates the float toward zero and stores it in NaviSettings.RG4; 0.4 becomes 0.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Rg4Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG4 = p1.toInt()
    }
}
