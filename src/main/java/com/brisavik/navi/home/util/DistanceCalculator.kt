/*
 * Lets callers pass two KatecPoint objects to DistanceUtils.getDistPtToPt instead of four separate
 * coordinates.
 */
package com.brisavik.navi.home.util

import app.config.server.KatecPoint
import app.route5.AngleUtil as DistanceUtils

object DistanceCalculator {
    fun getDistPtToPt(current: KatecPoint, dest: KatecPoint): Int {
        return DistanceUtils.getDistPtToPt(current.x, current.y, dest.x, dest.y)
    }
}
