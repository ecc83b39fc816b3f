/*
 * Gson model of one computed location record. It combines fix data (position, accuracy, speed,
 * bearing), timing fields, indoor and parking details, and an optional GNSS snapshot. Every
 * property has an initial value, so Gson can build it through the no-arg constructor, and absent
 * keys keep those values. Each key matches its Kotlin name, so renaming a property needs the
 * annotation left as is.
 */
package app.location6

import com.google.gson.annotations.SerializedName

class LocationRecord {
    @SerializedName("provider") var provider: String = ""
    @SerializedName("msTime") var msTime: Long = 0
    @SerializedName("nsTimestamp") var nsTimestamp: Long = 0
    @SerializedName("latitude") var latitude: Double = 0.0
    @SerializedName("longitude") var longitude: Double = 0.0
    @SerializedName("accuracy") var accuracy: Double = 0.0
    @SerializedName("reqId") var reqId: String = ""
    /**
     * The default is true, so a record whose JSON lacks this key counts as valid.
     */
    @SerializedName("isValid") var isValid: Boolean = true
    @SerializedName("altitude") var altitude: Double = 0.0
    @SerializedName("bearing") var bearing: Double = 0.0
    @SerializedName("speed") var speed: Double = 0.0
    @SerializedName("speedAccuracy") var speedAccuracy: Double = 0.0
    @SerializedName("verticalAccuracy") var verticalAccuracy: Double = 0.0
    @SerializedName("bearingAccuracy") var bearingAccuracy: Double = 0.0
    @SerializedName("systemTime") var systemTime: Long = 0
    @SerializedName("gpsTime") var gpsTime: Long = 0
    @SerializedName("velocity") var velocity: Double = 0.0
    @SerializedName("latestMeasuredTime") var latestMeasuredTime: Long = 0
    @SerializedName("estimatedTimeLag") var estimatedTimeLag: Double = 0.0
    /**
     * The default is false, so a missing key reads as not indoor.
     */
    @SerializedName("isIndoor") var isIndoor: Boolean = false
    /**
     * A missing key leaves 0 here, and nothing in this class sets it apart from a real id of 0.
     */
    @SerializedName("parkingLotId") var parkingLotId: Int = 0
    @SerializedName("scc") var scc: Double = 0.0
    @SerializedName("scr") var scr: Double = 0.0
    @SerializedName("x") var x: Double = 0.0
    @SerializedName("y") var y: Double = 0.0
    @SerializedName("absoluteHeading") var absoluteHeading: Double = 0.0
    @SerializedName("filter") var filter: String = ""
    @SerializedName("prefilter") var prefilter: Boolean = false
    @SerializedName("phase") var phase: Double = 0.0
    @SerializedName("floorDisplayName") var floorDisplayName: String = ""
    @SerializedName("sourceCode") var sourceCode: String = ""
    @SerializedName("inOutStatus") var inOutStatus: String = ""
    @SerializedName("parkingZone") var parkingZone: String = ""
    @SerializedName("mode") var mode: String = ""
    /**
     * This is the only field without a SerializedName key.
     */
    var gnssEntity: GnssEntity? = null
    /**
     * This property is declared after gnssEntity but is keyed like the rest, so its key is
     * calculatedTime.
     */
    @SerializedName("calculatedTime") var calculatedTime: Double = 0.0
}
