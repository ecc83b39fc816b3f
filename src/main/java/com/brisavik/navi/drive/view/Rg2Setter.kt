/*
 * Writes the float to NaviSettings.RG2 after toInt truncation, so 2.6 becomes 2.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Rg2Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG2 = p1.toInt()
    }
}
