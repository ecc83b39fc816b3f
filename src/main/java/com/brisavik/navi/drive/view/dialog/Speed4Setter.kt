/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED4; 30.1 becomes 30.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed4Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED4 = p1.toInt()
    }
}
