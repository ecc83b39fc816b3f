/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED5; 45.6 becomes 45.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed5Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED5 = p1.toInt()
    }
}
