/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED6; 50.0 becomes 50.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed6Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED6 = p1.toInt()
    }
}
