/*
 * Sets NaviSettings.SPEED2 from a float, dropping the fraction, so 12.3 becomes 12.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed2Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED2 = p1.toInt()
    }
}
