/*
 * Stores a float into NaviSettings.RG1, truncated toward zero, so 4.9 becomes 4.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Rg1Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG1 = p1.toInt()
    }
}
