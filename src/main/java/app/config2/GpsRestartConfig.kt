/*
 * Holds a single restartGpsTime setting, mapped by Gson and defaulting to 15 when the key is
 * absent.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class GpsRestartConfig(
    @SerializedName("restartGpsTime")
    var restartGpsTime: Int = 15,
){
    override fun toString(): String {
        return "EtcConfig(" +
                "restartGpsTime=$restartGpsTime" +
                ")"
    }
}
