/*
 * Truncates the float toward zero and stores it in NaviSettings.RG6; 10.0 becomes 10.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Rg6Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG6 = p1.toInt()
    }
}
