package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to zero or an empty string, so an unset fix looks the same as a real
 * reading at zero.
 */
data class GpsData(
    @SerializedName("timestamp")
    var timestamp:Long=0,
    @SerializedName("latitude")
    var latitude:Double=0.0,
    @SerializedName("longitude")
    var longitude:Double =0.0,
    @SerializedName("accuracy")
    var accuracy:Int=0,
    @SerializedName("provider")
    var provider:String="",
    @SerializedName("speed")
    var speed:Float=0f,
    @SerializedName("altitude")
    var altitude:Double=0.0,
    @SerializedName("speedAccuracy")
    var speedAccuracy:Float=0f,
    @SerializedName("verticalAccuracy")
    var verticalAccuracy:Float=0f,
    @SerializedName("gpsTime")
    var gpsTime:Long=0,
    @SerializedName("azimuth")
    var azimuth:Float=0f,
    @SerializedName("bearingAccuracy")
    var bearingAccuracy:Float=0f
)
