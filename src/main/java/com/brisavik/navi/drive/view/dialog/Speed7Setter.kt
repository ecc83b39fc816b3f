/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED7; 63.7 becomes 63.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed7Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED7 = p1.toInt()
    }
}
