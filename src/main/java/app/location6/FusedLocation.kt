package app.location6

import com.google.gson.annotations.SerializedName as c_2

/**
 * Shares its leading fields with LocationRecord but has no isValid or systemTime.
 */
class FusedLocation {
    @c_2("provider") var provider: String = ""
    @c_2("msTime") var msTime: Long = 0
    @c_2("nsTimestamp") var nsTimestamp: Long = 0
    @c_2("latitude") var latitude: Double = 0.0
    @c_2("longitude") var longitude: Double = 0.0
    @c_2("accuracy") var accuracy: Double = 0.0
    @c_2("reqId") var reqId: String = ""
    @c_2("altitude") var altitude: Double = 0.0
    @c_2("bearing") var bearing: Double = 0.0
    @c_2("speed") var speed: Double = 0.0
    @c_2("speedAccuracy") var speedAccuracy: Double = 0.0
    @c_2("verticalAccuracy") var verticalAccuracy: Double = 0.0
    @c_2("bearingAccuracy") var bearingAccuracy: Double = 0.0
    @c_2("gpsTime") var gpsTime: Long = 0

    /**
     * A computed getter with no backing field and no c_2 key; it always returns 0.
     */
    val index: Int
        get() = 0
}
