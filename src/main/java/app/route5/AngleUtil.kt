/*
 * Turns coordinate offsets into whole-degree angles and distances: getAngle passes atan2 output to
 * radianToDegree, which maps it into 0..359, and getAngleGap and turnAngle work on those degree
 * values.
 */
package app.route5

import kotlin.jvm.JvmStatic
import kotlin.math.atan2
import kotlin.math.sqrt

@Deprecated("drive:sdk>domain>common Util.kt 사용할 것")
object AngleUtil {
    @JvmStatic
    fun getAngle(aX: Int, aY: Int): Int {
        // x is passed first to atan2, so 0 lies along +y and 90 lies along +x: getAngle(1, 0)
        // gives 90.
        return radianToDegree(atan2(aX.toDouble(), aY.toDouble()))
    }

    @JvmStatic
    fun getAngle1(aSx: Int, aSy: Int, aEx: Int, aEy: Int): Int = getAngle(aEx - aSx, aEy - aSy)

    @JvmStatic
    fun getAngleGap(degree1: Int, degree2: Int): Int {
        var angleGap = degree2 - degree1

        if (angleGap > 0) {
            if (angleGap > 180) angleGap = -(360 - angleGap)
        } else if (angleGap < 0) {
            if (angleGap < -180) angleGap += 360
        }
        return angleGap
    }

    @JvmStatic
    fun getDistPtToPt(x1: Int, y1: Int, x2: Int, y2: Int): Int =
        sqrt(1.0 * (x2 - x1) * (x2 - x1) + 1.0 * (y2 - y1) * (y2 - y1)).toInt()

    @JvmStatic
    fun radianToDegree(radian: Double): Int {
        val degree = (radian * 180 / Math.PI).toInt()
        return if (degree < 0) degree + 360 else degree
    }

    @JvmStatic
    fun turnAngle(degree: Int, range: Int): Int {
        return (degree + 360 + range) % 360
    }
}
