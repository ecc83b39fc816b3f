/*
 * Truncates the float toward zero and stores it in NaviSettings.RG1; 2.9 becomes 2.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Rg1Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG1 = p1.toInt()
    }
}
