/*
 * Sets NaviSettings.SPEED9 to the float truncated toward zero, so 55.9 becomes 55.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed9Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED9 = p1.toInt()
    }
}
