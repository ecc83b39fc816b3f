/*
 * Writes NaviSettings.SPEED7 from a float via toInt, so 45.6 becomes 45.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed7Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED7 = p1.toInt()
    }
}
