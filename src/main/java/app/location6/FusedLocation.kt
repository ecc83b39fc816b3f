/*
 * Gson model of one location fix, with each stored field bound by SerializedName to a JSON key
 * that has the same spelling. Because every property has an initial value, the class has a no-arg
 * constructor. Keys missing from the JSON therefore keep values such as "" and 0.
 */
package app.location6

import com.google.gson.annotations.SerializedName

class FusedLocation {
    @SerializedName("provider") var provider: String = ""
    @SerializedName("msTime") var msTime: Long = 0
    @SerializedName("nsTimestamp") var nsTimestamp: Long = 0
    @SerializedName("latitude") var latitude: Double = 0.0
    @SerializedName("longitude") var longitude: Double = 0.0
    @SerializedName("accuracy") var accuracy: Double = 0.0
    @SerializedName("reqId") var reqId: String = ""
    @SerializedName("altitude") var altitude: Double = 0.0
    @SerializedName("bearing") var bearing: Double = 0.0
    @SerializedName("speed") var speed: Double = 0.0
    @SerializedName("speedAccuracy") var speedAccuracy: Double = 0.0
    @SerializedName("verticalAccuracy") var verticalAccuracy: Double = 0.0
    @SerializedName("bearingAccuracy") var bearingAccuracy: Double = 0.0
    @SerializedName("gpsTime") var gpsTime: Long = 0

    /**
     * A computed getter with no backing field and no SerializedName key; it always returns 0.
     */
    val index: Int
        get() = 0
}
