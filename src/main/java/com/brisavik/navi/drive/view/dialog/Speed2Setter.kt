/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED2; 12.3 becomes 12.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed2Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED2 = p1.toInt()
    }
}
