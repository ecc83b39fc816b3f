package app.location6

import com.google.gson.annotations.SerializedName as c_2

class GnssEntity {
    @c_2("msTime") var msTime: Long = 0
    @c_2("satelliteCount") var satelliteCount: Int = 0
    /**
     * Null by default rather than empty; satelliteCount is kept separately and is not derived from
     * this list's size.
     */
    @c_2("satelliteInfos") var satelliteInfos: List<SatelliteInfo>? = null
}
