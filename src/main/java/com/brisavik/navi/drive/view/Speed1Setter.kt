/*
 * Writes the float to NaviSettings.SPEED1 after toInt truncation, so 5.7 becomes 5.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed1Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED1 = p1.toInt()
    }
}
