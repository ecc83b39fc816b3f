/*
 * Puts the float, truncated by toInt, into NaviSettings.SPEED4, so 30.9 becomes 30.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed4Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED4 = p1.toInt()
    }
}
