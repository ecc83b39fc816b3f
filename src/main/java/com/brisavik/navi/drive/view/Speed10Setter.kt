/*
 * Stores a float into NaviSettings.SPEED10, truncated toward zero, so 60.9 becomes 60.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed10Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED10 = p1.toInt()
    }
}
