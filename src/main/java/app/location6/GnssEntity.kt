/*
 * Gson model of one GNSS snapshot: a time, a count and a satellite list, which stays null when its
 * key is absent.
 */
package app.location6

import com.google.gson.annotations.SerializedName

class GnssEntity {
    @SerializedName("msTime") var msTime: Long = 0
    @SerializedName("satelliteCount") var satelliteCount: Int = 0
    @SerializedName("satelliteInfos") var satelliteInfos: List<SatelliteInfo>? = null
}
