/*
 * Computes sunrise and sunset times for a given point and date with one shared AstroCalculator,
 * whose location is overwritten before each computation. The twilight type is fixed, so only the
 * official branch runs.
 */
package app.drive.common

import app.astro.AstroCalculator
import app.astro.TwilightType
import app.geo4.GeoLocation
import java.util.Calendar

object SunTimeCalculator {
    private val twilightType = TwilightType.OFFICIAL
    private val calculator = AstroCalculator(
        GeoLocation("37.532600", "127.024612"),
        "Asia/Seoul"
    )

    /**
     * Changes the shared calculator's location, so results follow the coordinates of this call,
     * not the constructor ones.
     */
    private fun updateLocation(lat: Double, lng: Double) {
        calculator.location.setLocation(lat, lng)
    }

    fun getSunriseTime(lat: Double, lng: Double, cal: Calendar): Calendar? {
        updateLocation(lat, lng)
        // A null from the calculator is returned unchanged, and else covers other twilight types
        // with the official time.
        return when(twilightType) {
            TwilightType.OFFICIAL -> calculator.getOfficialSunriseCalendarForDate(cal)
            TwilightType.CIVIL -> calculator.getCivilSunriseCalendarForDate(cal)
            TwilightType.NAUTICAL -> calculator.getNauticalSunriseCalendarForDate(cal)
            TwilightType.ASTRONOMICAL -> calculator.getAstronomicalSunriseCalendarForDate(cal)
            else -> calculator.getOfficialSunriseCalendarForDate(cal)
        }
    }

    fun getSunsetTime(lat: Double, lng: Double, cal: Calendar): Calendar? {
        updateLocation(lat, lng)
        return when(twilightType) {
            TwilightType.OFFICIAL -> calculator.getOfficialSunsetCalendarForDate(cal)
            TwilightType.CIVIL -> calculator.getCivilSunsetCalendarForDate(cal)
            TwilightType.NAUTICAL -> calculator.getNauticalSunsetCalendarForDate(cal)
            TwilightType.ASTRONOMICAL -> calculator.getAstronomicalSunsetCalendarForDate(cal)
            else -> calculator.getOfficialSunsetCalendarForDate(cal)
        }
    }
}
