/*
 * Response describing one position fix: when it was taken, where it is, and its accuracy,
 * altitude, azimuth and speed, plus an endCode and an lte value.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every field has a non-null default, so an instance built without arguments holds zeros and an
 * empty endCode.
 */
data class FinPositionResponse(
    @SerializedName("timestamp")
    var timestamp:Long=0L,
    @SerializedName("latitude")
    var latitude:Double=0.0,
    @SerializedName("longitude")
    var longitude:Double=0.0,
    @SerializedName("accuracy")
    var accuracy:Int=0,
    @SerializedName("altitude")
    var altitude:Double=0.0,
    @SerializedName("azimuth")
    var azimuth:Float=0.0f,
    @SerializedName("speed")
    var speed:Int=0,
    @SerializedName("endCode") var endCode: String = "" ,

    @SerializedName("lte")
    var lte:Int=0
)
