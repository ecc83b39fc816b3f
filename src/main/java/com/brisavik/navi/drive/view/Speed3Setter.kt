/*
 * Assigns NaviSettings.SPEED3 the float truncated toward zero, so 20.5 becomes 20.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed3Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED3 = p1.toInt()
    }
}
