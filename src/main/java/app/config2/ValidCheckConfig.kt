/*
 * Maps numeric thresholds from JSON by Gson, one key per field with the same name. Because all
 * parameters have defaults, a no-arg constructor exists, so keys missing from the JSON keep the
 * values written here.
 */
package app.config2

import com.google.gson.annotations.SerializedName

/**
 * Both reverseTimeTh bounds are negative, with reverseTimeThMin (-30000) below reverseTimeThMax
 * (-300). timeBoundary1St and timeDiffForVelocityFromDist share the default 120000, and time-like
 * fields are Long while distance, speed and accuracy fields are Double.
 */
data class ValidCheckConfig(
    @SerializedName("distBoundary1St")
    var distBoundary1St: Double = 500.0,
    @SerializedName("legacyPriorityTime")
    var legacyPriorityTime: Long = 2000,
    @SerializedName("timeBoundary1St")
    var timeBoundary1St: Long = 120000,
    @SerializedName("speedThLow")
    var speedThLow: Double = 0.8333333333,
    @SerializedName("accuracyThLowSpeed")
    var accuracyThLowSpeed: Double = 14.0,
    @SerializedName("accuracyThNormalSpeed")
    var accuracyThNormalSpeed: Double = 35.0,
    @SerializedName("timeDiffForVelocityFromDist")
    var timeDiffForVelocityFromDist: Long = 120000,
    @SerializedName("velocityDiffTh")
    var velocityDiffTh: Double = 13.88888889,
    @SerializedName("timeDiffForFlpOnlyCount")
    var timeDiffForFlpOnlyCount: Long = 10000,
    @SerializedName("minFlpOnlyCount")
    var minFlpOnlyCount: Int = 3,
    @SerializedName("accuracyThFlpOnly")
    var accuracyThFlpOnly: Double = 19.0,
    @SerializedName("gpsMaxError")
    var gpsMaxError: Double = 50.0,
    @SerializedName("reverseTimeThMin")
    var reverseTimeThMin: Long = -30000,
    @SerializedName("reverseTimeThMax")
    var reverseTimeThMax: Long = -300
)
