/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED3; 20.9 becomes 20.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed3Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED3 = p1.toInt()
    }
}
