package app.location6

import com.google.gson.annotations.SerializedName as c_2

/**
 * Several JSON keys differ from their property names, so renaming a property is safe but changing
 * a key is not.
 */
class LocationBundle {
    @c_2("flpEntityList") val flpEntityList: List<FusedLocation> = emptyList()
    @c_2("gpsEntityList") val gpsEntityList: List<FusedLocation> = emptyList()
    @c_2("indoorLocList") val indoorLocList: List<Any> = emptyList()
    @c_2("indoorRawEntityList") val indoorRawList: List<Any> = emptyList()
    @c_2("accelerometerList") val accelerometerList: List<Any> = emptyList()
    @c_2("gyroscopeList") val gyroscopeList: List<Any> = emptyList()
    @c_2("lteEntityList") val lteList: List<Any> = emptyList()
    @c_2("algorithmEntityList") val algoList: List<LocationRecord> = emptyList()
    /**
     * The only list here declared nullable.
     */
    @c_2("gnssEntityList") val gnssEntityList: List<GnssEntity>? = emptyList()
}
