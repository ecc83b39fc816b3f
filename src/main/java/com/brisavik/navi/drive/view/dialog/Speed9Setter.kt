/*
 * Truncates the float toward zero and stores it in NaviSettings.SPEED9; 88.8 becomes 88.
 */
package com.brisavik.navi.drive.view.dialog

import app.navi.route.NaviSettings

internal object Speed9Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED9 = p1.toInt()
    }
}
