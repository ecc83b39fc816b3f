/*
 * Holds four thresholds, a send period and a sensor length, each mapped from a same-named JSON
 * key.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and Gson keeps
 * these defaults for absent keys; sendPeriod defaults to 5*60, which is 300.
 */
data class RapidChangeConfig(
    @SerializedName("th1")
    var th1: Double = 5.0,
    @SerializedName("th4")
    var th4: Double = 0.23,
    @SerializedName("th5")
    var th5: Double = 0.08,
    @SerializedName("th8")
    var th8: Double = 1.0,
    @SerializedName("sendPeriod")
    var sendPeriod: Int = 5*60,
    @SerializedName("sensorLength")
    var sensorLength: Int = 5,
){
    override fun toString(): String {
        return "RapidChangeConfig(" +
                "th1=$th1, " +
                "th4=$th4, " +
                "th5=$th5, " +
                "th8=$th8, " +
                "sendPeriod=$sendPeriod, " +
                "sensorLength=$sensorLength" +
                ")"
    }
}
