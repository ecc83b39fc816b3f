/*
 * Puts the float, truncated by toInt, into NaviSettings.RG5, so 9.9 becomes 9.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Rg5Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG5 = p1.toInt()
    }
}
