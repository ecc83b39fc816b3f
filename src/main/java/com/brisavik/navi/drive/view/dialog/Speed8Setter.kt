/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED8; 70.2 becomes 70.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed8Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED8 = p1.toInt()
    }
}
