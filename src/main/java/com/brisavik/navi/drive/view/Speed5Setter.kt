/*
 * Sets NaviSettings.SPEED5 to the float without its fraction, so 35.2 becomes 35.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed5Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED5 = p1.toInt()
    }
}
