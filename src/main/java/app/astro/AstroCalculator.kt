package app.astro

import app.geo4.GeoLocation
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

/**
 * Sunrise and sunset times for a place, by the almanac sunrise equation. Each result is a
 * calendar in the calculator's time zone, on the day of the given calendar, with seconds cleared;
 * null when the sun does not reach that angle that day (polar day or night).
 */
class AstroCalculator(val location: GeoLocation, timeZoneId: String) {

    private val timeZone: TimeZone = TimeZone.getTimeZone(timeZoneId)

    fun getOfficialSunriseCalendarForDate(date: Calendar): Calendar? = compute(date, OFFICIAL, true)
    fun getOfficialSunsetCalendarForDate(date: Calendar): Calendar? = compute(date, OFFICIAL, false)
    fun getCivilSunriseCalendarForDate(date: Calendar): Calendar? = compute(date, CIVIL, true)
    fun getCivilSunsetCalendarForDate(date: Calendar): Calendar? = compute(date, CIVIL, false)
    fun getNauticalSunriseCalendarForDate(date: Calendar): Calendar? = compute(date, NAUTICAL, true)
    fun getNauticalSunsetCalendarForDate(date: Calendar): Calendar? = compute(date, NAUTICAL, false)
    fun getAstronomicalSunriseCalendarForDate(date: Calendar): Calendar? = compute(date, ASTRONOMICAL, true)
    fun getAstronomicalSunsetCalendarForDate(date: Calendar): Calendar? = compute(date, ASTRONOMICAL, false)

    private fun compute(date: Calendar, zenith: Double, rising: Boolean): Calendar? {
        val day = Calendar.getInstance(timeZone).apply {
            set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val latitude = location.latitude.toDouble()
        val lngHour = location.longitude.toDouble() / 15.0
        val t = day.get(Calendar.DAY_OF_YEAR) + ((if (rising) 6.0 else 18.0) - lngHour) / 24.0

        // The sun's mean anomaly and true longitude, in degrees.
        val meanAnomaly = 0.9856 * t - 3.289
        val trueLongitude = normalize(
            meanAnomaly + 1.916 * sinDeg(meanAnomaly) + 0.020 * sinDeg(2 * meanAnomaly) + 282.634, 360.0
        )
        // Right ascension, in the same quadrant as the true longitude, in hours.
        var rightAscension = normalize(Math.toDegrees(atan(0.91764 * tanDeg(trueLongitude))), 360.0)
        rightAscension += floor(trueLongitude / 90.0) * 90.0 - floor(rightAscension / 90.0) * 90.0
        rightAscension /= 15.0

        val sinDeclination = 0.39782 * sinDeg(trueLongitude)
        val cosDeclination = cos(asin(sinDeclination))
        val cosHourAngle = (cosDeg(zenith) - sinDeclination * sinDeg(latitude)) / (cosDeclination * cosDeg(latitude))
        if (cosHourAngle > 1.0 || cosHourAngle < -1.0) return null

        val hourAngle = (if (rising) 360.0 - Math.toDegrees(acos(cosHourAngle)) else Math.toDegrees(acos(cosHourAngle))) / 15.0
        val localMeanTime = hourAngle + rightAscension - 0.06571 * t - 6.622
        val universalHours = normalize(localMeanTime - lngHour, 24.0)

        // Minutes from local midnight, in the zone's offset for that day.
        val offsetHours = timeZone.getOffset(day.timeInMillis) / 3_600_000.0
        val minutes = Math.round(normalize(universalHours + offsetHours, 24.0) * 60.0).toInt()
        return day.apply { add(Calendar.MINUTE, minutes) }
    }

    private fun normalize(value: Double, range: Double): Double = ((value % range) + range) % range
    private fun sinDeg(deg: Double) = sin(Math.toRadians(deg))
    private fun cosDeg(deg: Double) = cos(Math.toRadians(deg))
    private fun tanDeg(deg: Double) = tan(Math.toRadians(deg))

    private companion object {
        // The sun's zenith angle at each kind of sunrise/sunset, in degrees.
        const val OFFICIAL = 90.8333
        const val CIVIL = 96.0
        const val NAUTICAL = 102.0
        const val ASTRONOMICAL = 108.0
    }
}
