/*
 * Stores the float in NaviSettings.SPEED6, truncated toward zero, so 40.8 becomes 40.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed6Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED6 = p1.toInt()
    }
}
