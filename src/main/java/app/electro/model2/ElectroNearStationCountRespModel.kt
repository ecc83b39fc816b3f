/*
 * Gson reads charger counts per charger type into this class, and any of the four types missing
 * from the JSON stays null.
 */
package app.electro.model2

import com.google.gson.annotations.SerializedName

data class ElectroNearStationCountRespModel(
    @SerializedName("rapid") val rapid: Status?,
    @SerializedName("slow") val slow: Status?,
    @SerializedName("destination_charger") val destinationCharger: Status?,
    @SerializedName("super_charger") val superCharger: Status?,
) {
    /**
     * Each type reports output, ready and total as integers read straight from the JSON.
     */
    data class Status(
        @SerializedName("output") val output: Int,
        @SerializedName("ready") val ready: Int,
        @SerializedName("total") val total: Int,
    )
}
