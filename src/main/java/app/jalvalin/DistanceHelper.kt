/*
 * Builds car app library Distance and DistanceSpan values from a metre count, or from two Points
 * via getDistPtToPt, and reuses toDisplayDistance for the number.
 */
package app.jalvalin

import android.graphics.Point
import androidx.car.app.model.Distance
import androidx.car.app.model.DistanceSpan
import navigation.util.getDistPtToPt

object DistanceHelper {

    fun getDistanceUnit(distance:Double): Int {
        return when {
            distance < 1000 -> Distance.UNIT_METERS
            else -> Distance.UNIT_KILOMETERS
        }
    }

    private fun distanceBetween(p1: Point, p2: Point): Int {
        return getDistPtToPt(p1.x, p1.y, p2.x, p2.y)
    }

    fun getDistanceSpan(currentPoint: Point, poiPoint: Point): DistanceSpan {
        val distance = distanceBetween(currentPoint, poiPoint)
        return getDistanceSpan(distance)
    }

    fun getDistanceSpan(distance: Int): DistanceSpan {
        val distanceObj = getDistance(distance)
        return DistanceSpan.create(distanceObj)
    }

    fun getDistance(distance: Int): Distance {
        // The value and the unit share the 1000 threshold: 850 gives 850.0 metres and 1900 gives
        // 1.9 kilometres, while zero or negative input gives 0.0 metres.
        return Distance.create(distance.toDisplayDistance(), getDistanceUnit(distance.toDouble()))
    }
}
