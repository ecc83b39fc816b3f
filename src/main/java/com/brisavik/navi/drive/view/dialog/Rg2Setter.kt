/*
 * Truncates the float toward zero and stores it in NaviSettings.RG2; -1.5 becomes -1.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Rg2Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG2 = p1.toInt()
    }
}
