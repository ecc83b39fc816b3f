/*
 * Computes whole-degree headings and distances between points and formats distance, cost and time
 * as Korean display strings. Time formatters take seconds, except toArrivalTimeStr, which takes
 * minutes.
 */
package navigation.util

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * atan2 gets x first, so 0 points along +y: (1,0) gives 90, (-1,0) wraps to 270.
 */
fun getAngle(aX: Int, aY: Int): Int {
    return radianToDegree(atan2(aX.toDouble(), aY.toDouble()))
}

fun getAngle1(aSx: Int, aSy: Int, aEx: Int, aEy: Int): Int {
    val aX = aEx - aSx
    val aY = aEy - aSy
    return getAngle(aX, aY)
}

fun getAngleGap(degree1: Int, degree2: Int): Int {
    // For inputs in 0..359 this yields the shorter signed turn, in -180..180: 350 to 10 gives 20.
    var angle = degree2 - degree1
    if (angle > 0) {
        if (angle > 180) {
            angle = -(360 - angle)
        }
    } else if (angle < 0) {
        if (angle < -180) {
            angle += 360
        }
    }
    return angle
}

fun getDistPtToPt(x1: Int, y1: Int, x2: Int, y2: Int): Int {
    val deltaX = (x2 - x1).toDouble()
    val deltaY = (y2 - y1).toDouble()

    // toInt truncates, so (0,0) to (1,1) gives 1.
    return sqrt(deltaX * deltaX + deltaY * deltaY).toInt()
}

fun getDistPtToPt(x1: Double, y1: Double, x2: Double, y2: Double): Double {
    val deltaX: Double = x2 - x1
    val deltaY: Double = y2 - y1

    return sqrt(deltaX * deltaX + deltaY * deltaY)
}

fun getRemainDist(remainDist: Int): Pair<String, String> {
    val strDist: String
    // 1234 gives 1.2 km, 2000 gives 2 km as #.# drops a zero decimal, 12999 gives 12 km.
    val strDistUnit = if (remainDist < 1000) "m" else "km"
    strDist = if (remainDist < 1000) {
        String.format(Locale.getDefault(), "%d", remainDist)
    } else if (remainDist in 1000..9999) {
        val df = DecimalFormat("#.#")
        df.format(remainDist / 1000.0)
    } else {
        String.format(Locale.getDefault(), "%d", remainDist / 1000)
    }
    return strDist to strDistUnit
}

fun radianToDegree(radian: Double): Int {
    // Truncation happens before the wrap: -1.5 degrees becomes -1, then 359.
    var degree = (radian * 180 / Math.PI).toInt()
    if (degree < 0) degree += 360
    return degree
}

fun Int.round10(): Int {
    // Halves round up: 14 gives 10, 15 gives 20.
    return Math.round(this / 10F) * 10
}

fun Int.toArrivalTimeStr(): String {
    val curTimeCalendar = Calendar.getInstance(Locale.KOREA)

    val curTime = curTimeCalendar.get(Calendar.HOUR_OF_DAY) * 60 +
            curTimeCalendar.get(Calendar.MINUTE) + this
    // Modulo wraps past midnight: 23:50 plus 20 minutes gives 10, shown as 00시 10분.
    val arrivalTimeMinute = curTime % 1440

    val hour = arrivalTimeMinute / 60
    val minute = arrivalTimeMinute % 60

    return String.format(Locale.getDefault(), "%d%d시 %d%d분",
        hour / 10, hour % 10, minute / 10, minute % 10)
}

@JvmOverloads
fun Int.toCostStr(suffix: String = "원"): String {
    return NumberFormat.getNumberInstance(Locale.getDefault()).format(this) + suffix
}

fun Int.toDistStr(): String {
    return if (this < 1000) String.format(Locale.getDefault(), "%d m", this)
    else if (this < 10000) {
        val df = DecimalFormat("#.# km")
        df.format(this / 1000.0)
    } else String.format(Locale.getDefault(), "%d km", this / 1000)
}

fun Int.toRemainDriveTimeStr(): String {
    // Seconds truncate to minutes: 7260 gives 2시간 1분; 7200 gives 2시간.
    val minutes = this / 60
    return when {
        minutes < 1 -> "1분 미만"
        minutes < 60 -> String.format(Locale.getDefault(), "%d분", minutes)
        else -> {
            val remainMinute = minutes % 60
            if (remainMinute == 0) String.format(Locale.getDefault(), "%d시간", minutes / 60)
            else String.format(Locale.getDefault(), "%d시간 %d분", minutes / 60, minutes % 60)
        }
    }
}

fun Int.toRemainTimeShortStr(): String {
    val minutes = this / 60
    val hours = minutes / 60
    val minutesAfterHours = minutes % 60

    // Hours are not capped: 90000 seconds gives 25:00; seconds are dropped.
    return String.format(Locale.getDefault(), "%02d:%02d", hours, minutesAfterHours)
}

fun Int.toTimeStringWithSec(): String {
    // From one hour on, leftover seconds are dropped: 3725 gives 1시간 2분.
    return when {
        this < 60 -> "${this}초"
        this in 60 until 3600 -> "${this / 60}분 ${this % 60}초"
        else -> "${this / 60 / 60}시간 ${this / 60 % 60}분"
    }
}

/**
 * Same output as toTimeStringWithSec for every input.
 */
fun Int.toTimeStringWithSecond(): String {
    return when {
        this < 60 -> "${this}초"
        this in 60 until 3600 -> "${this / 60}분 ${this % 60}초"
        else -> "${this / 60 / 60}시간 ${this / 60 % 60}분"
    }
}

fun turnAngle(degree: Int, range: Int): Int {
    // 350 plus 20 gives 10; results stay in 0..359 while degree + range >= -360.
    return (degree + 360 + range) % 360
}
