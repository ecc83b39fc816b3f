package app.config2

import com.google.gson.annotations.SerializedName as c_2

/**
 * maxEstimateTime defaults to 2000 and maxTimeGap to 30000, in the same unit.
 */
data class KalmanConfig(
    @c_2("validRangeVelocityDiff")
    var validRangeVelocityDiff: Double = 8.333333333,
    @c_2("adaptiveVelocityMeasurementTh")
    var adaptiveVelocityMeasurementTh: Double = 13.88888889,
    @c_2("maxEstimateTime")
    var maxEstimateTime: Long = 2000,
    @c_2("maxTimeGap")
    var maxTimeGap: Long = 30000,
)
