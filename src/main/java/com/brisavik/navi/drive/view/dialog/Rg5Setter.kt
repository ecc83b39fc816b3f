/*
 * Truncates the float toward zero and stores it in NaviSettings.RG5; NaN becomes 0.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Rg5Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG5 = p1.toInt()
    }
}
