/*
 * Gson-mapped tuning values; because every property has a default, Kotlin generates a no-argument
 * constructor, so keys missing from the JSON keep these defaults.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class KalmanConfig(
    @SerializedName("validRangeVelocityDiff")
    var validRangeVelocityDiff: Double = 8.333333333,
    @SerializedName("adaptiveVelocityMeasurementTh")
    var adaptiveVelocityMeasurementTh: Double = 13.88888889,
    @SerializedName("maxEstimateTime")
    var maxEstimateTime: Long = 2000,
    @SerializedName("maxTimeGap")
    var maxTimeGap: Long = 30000,
)
