package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to zero or empty, so a default value cannot be told apart from a real zero
 * reading.
 */
data class FinPositionResponse(
    @c_2("timestamp")
    var timestamp:Long=0L,
    @c_2("latitude")
    var latitude:Double=0.0,
    @c_2("longitude")
    var longitude:Double=0.0,
    @c_2("accuracy")
    var accuracy:Int=0,
    @c_2("altitude")
    var altitude:Double=0.0,
    @c_2("azimuth")
    var azimuth:Float=0.0f,
    @c_2("speed")
    var speed:Int=0,
    @c_2("endCode") var endCode: String = "" ,

    @c_2("lte")
    var lte:Int=0
)
