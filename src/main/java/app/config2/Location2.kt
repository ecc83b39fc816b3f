/*
 * Records one location sample: Long time, Double latitude and longitude, Int accuracy and speed,
 * all zero by default.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class Location2(
    @SerializedName("time")
    var time: Long = 0,
    @SerializedName("latitude")
    var latitude: Double = 0.0,
    @SerializedName("longitude")
    var longitude: Double = 0.0,
    @SerializedName("accuracy")
    var accuracy: Int = 0,
    @SerializedName("speed")
    var speed: Int = 0
) {
    /**
     * Prints the label Location rather than the class name, listing the same five fields.
     */
    override fun toString(): String =
        "Location(time=$time, latitude=$latitude, longitude=$longitude, accuracy=$accuracy, speed=$speed)"
}
