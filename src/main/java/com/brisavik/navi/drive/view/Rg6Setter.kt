/*
 * Sets NaviSettings.RG6 to the float minus its fraction, so 1.4 becomes 1.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Rg6Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG6 = p1.toInt()
    }
}
