/*
 * Assigns the float, fraction dropped, to NaviSettings.SPEED8, so 50.1 becomes 50.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Speed8Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.SPEED8 = p1.toInt()
    }
}
