/*
 * Truncates the float toward zero and stores it in NaviSettings.RG3; 7.99 becomes 7.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Rg3Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG3 = p1.toInt()
    }
}
