package app.location6

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to zero or empty except isValid, which starts true, so a coordinate of 0.0
 * cannot be told apart from one never set.
 */
class LocationRecord {
    @c_2("provider") var provider: String = ""
    @c_2("msTime") var msTime: Long = 0
    @c_2("nsTimestamp") var nsTimestamp: Long = 0
    @c_2("latitude") var latitude: Double = 0.0
    @c_2("longitude") var longitude: Double = 0.0
    @c_2("accuracy") var accuracy: Double = 0.0
    @c_2("reqId") var reqId: String = ""
    @c_2("isValid") var isValid: Boolean = true
    @c_2("altitude") var altitude: Double = 0.0
    @c_2("bearing") var bearing: Double = 0.0
    @c_2("speed") var speed: Double = 0.0
    @c_2("speedAccuracy") var speedAccuracy: Double = 0.0
    @c_2("verticalAccuracy") var verticalAccuracy: Double = 0.0
    @c_2("bearingAccuracy") var bearingAccuracy: Double = 0.0
    @c_2("systemTime") var systemTime: Long = 0
    @c_2("gpsTime") var gpsTime: Long = 0
    @c_2("velocity") var velocity: Double = 0.0
    @c_2("latestMeasuredTime") var latestMeasuredTime: Long = 0
    @c_2("estimatedTimeLag") var estimatedTimeLag: Double = 0.0
    @c_2("isIndoor") var isIndoor: Boolean = false
    @c_2("parkingLotId") var parkingLotId: Int = 0
    @c_2("scc") var scc: Double = 0.0
    @c_2("scr") var scr: Double = 0.0
    @c_2("x") var x: Double = 0.0
    @c_2("y") var y: Double = 0.0
    @c_2("absoluteHeading") var absoluteHeading: Double = 0.0
    @c_2("filter") var filter: String = ""
    @c_2("prefilter") var prefilter: Boolean = false
    @c_2("phase") var phase: Double = 0.0
    @c_2("floorDisplayName") var floorDisplayName: String = ""
    @c_2("sourceCode") var sourceCode: String = ""
    @c_2("inOutStatus") var inOutStatus: String = ""
    @c_2("parkingZone") var parkingZone: String = ""
    @c_2("mode") var mode: String = ""
    /**
     * This is the only field without a c_2 key.
     */
    var gnssEntity: GnssEntity? = null
    /**
     * calculatedTime is a Double, while the other time fields here are Long.
     */
    @c_2("calculatedTime") var calculatedTime: Double = 0.0
}
