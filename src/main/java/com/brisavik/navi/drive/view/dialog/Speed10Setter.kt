/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED10; 99.9 becomes 99.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed10Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED10 = p1.toInt()
    }
}
