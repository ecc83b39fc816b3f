/*
 * Assigns NaviSettings.RG4 the float truncated toward zero, so 5.5 becomes 5.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Rg4Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG4 = p1.toInt()
    }
}
