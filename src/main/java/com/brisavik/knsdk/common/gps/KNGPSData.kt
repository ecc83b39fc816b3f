/*
 * Builds GpsData records in the KATEC frame: one at a fixed default position, and one from a
 * simulation JSON object whose WGS84 longitude and latitude are converted before the other
 * readings are copied in.
 */
package com.brisavik.knsdk.common.gps

import androidx.annotation.Keep
import app.gps.CoordinateConverter
import app.gps.GpsData
import app.car3.GpsProvider
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject

@Keep
const val KN_DEFAULT_POS_X: Int = 309840
@Keep
const val KN_DEFAULT_POS_Y: Int = 552483

fun createDefaultGpsData(): GpsData {
    val gpsData = GpsData()
    gpsData.pos.x = KN_DEFAULT_POS_X.toDouble()
    gpsData.pos.y = KN_DEFAULT_POS_Y.toDouble()
    return gpsData
}

fun fromSimulationJson(aJsonSimulationJsonDic: JSONObject): GpsData {
    val t = GpsData()
    t.provider = GpsProvider.KNGPSProvider_GPS
    t.valid = aJsonSimulationJsonDic.optBoolean("isValid")
    // Longitude goes in as the first argument and latitude as the second.
    val katec = CoordinateConverter.WGS84ToKATEC(
        aJsonSimulationJsonDic.optDouble("longitude"),
        aJsonSimulationJsonDic.optDouble("latitude")
    )
    t.pos.x = katec.x
    t.pos.y = katec.y
    // optDouble returns NaN for a missing key, and NaN.toInt() is 0, so an absent reading becomes
    // 0 instead of failing.
    t.speed = aJsonSimulationJsonDic.optDouble("speed").toInt()
    t.angle = aJsonSimulationJsonDic.optDouble("bearing").toInt()
    t.altitude = aJsonSimulationJsonDic.optDouble("altitude").toInt()
    t.hdop = aJsonSimulationJsonDic.optDouble("accuracy").toInt()
    t.vdop = aJsonSimulationJsonDic.optDouble("verticalAccuracy").toInt()
    // Scaled by 100 before truncation, e.g. 0.257 becomes 25.
    t.openSkyAccuracy = (aJsonSimulationJsonDic.optDouble("openSkyAccuracy") * 100).toInt()
    val calendar = Calendar.getInstance(Locale.getDefault())
    calendar.timeInMillis = aJsonSimulationJsonDic.optLong("gpsTime")
    t.timestamp = calendar

    // The lag is divided by 1000 and must stay below 500, so 499999 gives 499.999 and true. A
    // missing lag gives NaN, which compares false.
    t.isOrigin = aJsonSimulationJsonDic.optDouble("estimatedTimeLag")/1000.0 < 500.0

    t.chkTrust(true)
    return t
}
