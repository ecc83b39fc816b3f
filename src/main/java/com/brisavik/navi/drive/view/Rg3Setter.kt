/*
 * Sets NaviSettings.RG3 from a float, dropping the fraction, so 7.8 becomes 7.
 */
package com.brisavik.navi.drive.view

import app.navi.route.NaviSettings

internal object Rg3Setter : Function1<Float, Unit> {
    override fun invoke(p1: Float) {
        NaviSettings.RG3 = p1.toInt()
    }
}
