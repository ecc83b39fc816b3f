/*
 * Holds two Long time limits, each defaulting to 2000, under fixed JSON keys for Gson.
 */
package app.config2

import com.google.gson.annotations.SerializedName

data class AlgorithmConfig(
    @SerializedName("maxValidTimeGapMs")
    var maxValidTimeGapMs: Long = 2000L,
    @SerializedName("maxValidTimeInterval")
    var maxValidTimeInterval: Long = 2000L
)
