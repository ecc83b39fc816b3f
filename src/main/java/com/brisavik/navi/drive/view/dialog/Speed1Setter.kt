/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED1; 5.5 becomes 5.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed1Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED1 = p1.toInt()
    }
}
