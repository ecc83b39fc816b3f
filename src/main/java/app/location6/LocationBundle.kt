/*
 * Top-level Gson container that groups the location, sensor, algorithm and GNSS lists. Four Kotlin
 * names differ from their JSON keys (indoorRawList, lteList, algoList), so a rename must leave the
 * annotation's key unchanged.
 */
package app.location6

import com.google.gson.annotations.SerializedName

class LocationBundle {
    @SerializedName("flpEntityList") val flpEntityList: List<FusedLocation> = emptyList()
    @SerializedName("gpsEntityList") val gpsEntityList: List<FusedLocation> = emptyList()
    @SerializedName("indoorLocList") val indoorLocList: List<Any> = emptyList()
    @SerializedName("indoorRawEntityList") val indoorRawList: List<Any> = emptyList()
    @SerializedName("accelerometerList") val accelerometerList: List<Any> = emptyList()
    @SerializedName("gyroscopeList") val gyroscopeList: List<Any> = emptyList()
    @SerializedName("lteEntityList") val lteList: List<Any> = emptyList()
    @SerializedName("algorithmEntityList") val algoList: List<LocationRecord> = emptyList()
    /**
     * This is the only list declared nullable, so readers must handle a null here.
     */
    @SerializedName("gnssEntityList") val gnssEntityList: List<GnssEntity>? = emptyList()
}
